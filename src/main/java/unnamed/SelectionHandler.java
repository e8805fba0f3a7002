package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The title bar's part of the cell selection, and its listener on the panel context. */
public final class SelectionHandler implements AutoDestroy.Destroyable {
    public final PanelListener listener = new PanelListener() {
    };

    public SelectionHandler(TitleBarPresenter presenter, SheetPanelContext panelContext, SheetBook book) {
    }

    @Override
    public void onDestroy() {
    }
}
