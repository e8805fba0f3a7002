package unnamed;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.control.Filter;

/**
 * What the parts of a spreadsheet window's panel share: the window, its workbook, the refresh of
 * its shown cells, the listeners registered on it, and the filter and hyperlink parts that the
 * window's menu uses too.
 */
public final class SheetPanelContext {
    public final Spreadsheet activity;
    public final SheetBook book;
    public final Runnable refresh;
    public Filter filter;
    public HyperlinkController hyperlink;
    private final List<PanelListener> listeners = new ArrayList<PanelListener>();

    public SheetPanelContext(Spreadsheet activity, SheetBook book, Runnable refresh) {
        this.activity = activity;
        this.book = book;
        this.refresh = refresh;
    }

    public void registerListener(PanelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<PanelListener> getListeners() {
        return listeners;
    }
}
