/*
 * Keeps the panel's controllers in one shared instance and refreshes each of them when the
 * followed workbook reports another active sheet; updated, moved and deleted sheets are ignored.
 * follow first detaches from any earlier book and drops every registered controller, so
 * controllers need to be added after follow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** Hands the changes of the window's workbook (another sheet active) on to the panel's controllers. */
public final class EventDispatcher implements PanelListener, AutoDestroy.Destroyable, SheetSwitchListener {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final List<PanelController> listeners = new ArrayList<PanelController>();
    private SheetBook book;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(PanelController listener) {
        listeners.add(listener);
    }

    /** Follows the book's sheet changes from now on. */
    void follow(SheetBook book) {
        onDestroy();
        this.book = book;
        book.addListener(this);
    }

    @Override
    public void onActiveSheetChanged() {
        // Walks a copy, so a controller may add listeners while it refreshes.
        for (PanelController l : new ArrayList<PanelController>(listeners)) {
            l.refresh();
        }
    }

    @Override
    public void onSheetUpdated() {
    }

    @Override
    public void onSheetMoved() {
    }

    @Override
    public void onSheetDeleted() {
    }

    /**
     * Also empties the controller list, so nothing is refreshed until controllers are added again.
     */
    @Override
    public void onDestroy() {
        if (book != null) {
            book.removeListener(this);
            book = null;
        }
        listeners.clear();
    }
}
