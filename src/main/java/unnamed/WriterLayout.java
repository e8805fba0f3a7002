package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * How the writer's editor shows its document: its zoom (the writer lays its text out at zoom 1),
 * its scrolling, which listeners hear, the full-screen listener and the editors' popup panels.
 */
public final class WriterLayout {
    private final EditorContext2 appComponents;
    private final ScrollController scrollController = new ScrollController();
    FullscreenListener fullscreenListener;

    public WriterLayout(EditorContext2 appComponents) {
        this.appComponents = appComponents;
    }

    public ScrollController getScrollController() {
        return scrollController;
    }

    public float getZoom() {
        return 1f;
    }

    public FullscreenListener getFullscreenListener() {
        return fullscreenListener;
    }

    public PopupManager getPanelManager() {
        return PopupManager.getInstance();
    }

    /** Hears the editor scroll, in pixels. */
    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public final class ScrollController {
        private final List<ScrollListener> listeners = new ArrayList<>();

        public void addListener(ScrollListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ScrollListener listener) {
            listeners.remove(listener);
        }

        /** Scrolls the editor to x, y (pixels at the given zoom; the writer shows zoom 1). */
        public void scrollTo(int x, int y, float zoom) {
            appComponents.viewHost.stopScroll();
            appComponents.viewHost.scrollTo(x, y);
        }

        public void onScrollChanged(int x, int y, int oldX, int oldY) {
            for (ScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrollChanged(x, y, oldX, oldY);
            }
        }
    }
}
