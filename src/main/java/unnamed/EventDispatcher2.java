/*
 * Keeps two separate listener lists, one for selection changes and one for edit-state changes.
 * Each fire method calls its own list in the order the listeners were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the writer editor's parts when the selection changes and when the document's text is
 * edited.
 */
public final class EventDispatcher2 {
    private final List<OnUpdateListener> updateListeners = new ArrayList<>();
    private final List<OnSelectionListener> selectionListeners = new ArrayList<>();

    public interface OnUpdateListener {
        void onEditStateChanged();
    }

    public interface OnSelectionListener {
        void onSelectionChanged();
    }

    /**
     * Duplicates are kept, so a listener added twice is told twice.
     */
    public void addUpdateListener(OnUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(OnUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void addSelectionListener(OnSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public void fireSelectionChanged() {
        // Iterates a copy, so a listener may add or remove listeners while it is being told.
        for (OnSelectionListener listener : new ArrayList<>(selectionListeners)) {
            listener.onSelectionChanged();
        }
    }

    public void fireEditStateChanged() {
        for (OnUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onEditStateChanged();
        }
    }
}
