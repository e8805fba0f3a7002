package unnamed;

import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** Hands the window's open workbook to the panel's event dispatcher. */
public final class SheetDataLoader {
    private final SheetPanelContext panelContext;

    public SheetDataLoader(MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        this.panelContext = panelContext;
    }

    public void load(EventDispatcher dispatcher) {
        dispatcher.follow(panelContext.book);
    }
}
