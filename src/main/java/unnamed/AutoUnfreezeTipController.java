/*
 * Takes the panel context, sheet and view stub but keeps none of them; the constructor and
 * onDestroy are both empty, so no tip is shown.
 */
package unnamed;

import android.view.ViewStub;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The tip that frozen panes were undone. */
public final class AutoUnfreezeTipController implements AutoDestroy.Destroyable {
    public AutoUnfreezeTipController(SheetPanelContext panelContext, MultiSpreadSheet sheet, ViewStub stub) {
    }

    @Override
    public void onDestroy() {
    }
}
