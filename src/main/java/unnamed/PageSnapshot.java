package unnamed;

/**
 * A slide of a presentation as it is shown: its shapes and size (Page), its background, and the
 * layout it is built on, which in turn stands on a master.
 */
public class PageSnapshot extends Page {
    public PageSource pageInfo = new PageSource();
    public SlideLayout layout;

    public final boolean hasHeader() {
        return layout != null;
    }

    /** The slide's layout, null when it has none. */
    public final SlideLayout getHeader() {
        return layout;
    }

    public final PageSource getPageInfo() {
        return pageInfo;
    }

    /** True while the slide's shapes are still being read; the player then shows a placeholder. */
    public boolean deferred;
    private final ShapeEvents events = new ShapeEvents();

    /** Tells the slide's listeners of changes to its shapes. */
    public final ShapeEvents getEventSource() {
        return events;
    }

    public static final class ShapeEvents {
        private final java.util.ArrayList<NodeListener> listeners = new java.util.ArrayList<>();

        public void addListener(NodeListener listener) {
            listeners.add(listener);
        }

    }
}
