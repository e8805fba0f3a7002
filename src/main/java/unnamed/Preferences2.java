package unnamed;

/**
 * Whether the writer's view is scrolling fast (a fling): the page renderer then keeps the visible
 * range it has instead of narrowing it on every frame.
 */
public final class Preferences2 {
    private static volatile boolean fastScroll;

    private Preferences2() {
    }

    public static boolean isFastScroll() {
        return fastScroll;
    }

    public static void setFastScroll(boolean on) {
        fastScroll = on;
    }
}
