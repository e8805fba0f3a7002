package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The title bar's number format part. */
public final class NumberFormatController implements AutoDestroy.Destroyable {
    public NumberFormatController(SheetPanelContext panelContext) {
    }

    @Override
    public void onDestroy() {
    }
}
