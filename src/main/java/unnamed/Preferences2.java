package unnamed;

/**
 * Whether the writer's view is in fast scrolling (dragging its scroll bar): the page renderer
 * then keeps the visible range it has instead of narrowing it on every frame. The editor's view
 * has no fast scrolling, so it is off.
 */
public final class Preferences2 {
    private Preferences2() {
    }

    public static boolean isFastScroll() {
        return false;
    }
}
