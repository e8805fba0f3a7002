/*
 * Holds one ink store's edit history: dirty regions grouped by page index, a stack of undo entries
 * that each pair a page with one region, and a cursor into that stack. InkLayer clears all three
 * when ink is reset, and PageInkCache empties a page's region list when that page is released.
 */
package unnamed;

import android.graphics.RectF;

import cn.norvavio.show.ink.InkContentListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class InkHistory {
    Map<Integer, ArrayList<DirtyRegion>> inkByPage;
    Stack<UndoEntry> undoStack;
    int undoCursor;
    private List<InkContentListeners.InkContentChangeListener> contentListeners;

    public InkHistory() {
        this.inkByPage = new HashMap<>();
        this.undoStack = new Stack<>();
        this.undoCursor = 0;
        this.contentListeners = new ArrayList<>();
    }

    void onContentChanged() {
        int count = this.contentListeners.size();
        for (int i = 0; i < count; i++) {
            this.contentListeners.get(i);
        }
    }

    static final class DirtyRegion {
        InkOwner owner;
        RectF bounds;
        int index;

        /**
         * Copies the caller's bounds into a rectangle of its own, so later changes to the caller's
         * rectangle do not reach the region.
         */
        public DirtyRegion(InkOwner owner, RectF bounds, int index) {
            this.bounds = new RectF();
            this.owner = owner;
            this.bounds.set(bounds);
            this.index = index;
        }
    }

    static final class UndoEntry {
        int pageId;
        DirtyRegion region;

        public UndoEntry(int pageId, DirtyRegion region) {
            this.pageId = pageId;
            this.region = region;
        }
    }
}
