package unnamed;

import android.view.ViewStub;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The phone spreadsheet's keyboards: their views come from the stubs when first needed. */
public final class KeyboardController implements AutoDestroy.Destroyable, PanelListener {
    public KeyboardController(ViewStub keyboardStub, ViewStub editStub, SheetBook book, SheetPanelContext panelContext) {
    }

    @Override
    public void onDestroy() {
    }
}
