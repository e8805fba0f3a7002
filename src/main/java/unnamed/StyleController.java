package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The title bar's cell style part. */
public final class StyleController implements AutoDestroy.Destroyable {
    public StyleController(SheetPanelContext panelContext) {
    }

    @Override
    public void onDestroy() {
    }
}
