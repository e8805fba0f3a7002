package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The phone panel's colour picking part. */
public final class ColorController implements AutoDestroy.Destroyable {
    public ColorController(SheetPanelContext panelContext) {
    }

    @Override
    public void onDestroy() {
    }
}
