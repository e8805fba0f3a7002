package unnamed;

/** A slide layout: shapes that the slides built on it show behind their own, and its master. */
public class SlideLayout extends Page {
    public Footer master;

    public final boolean hasFooter() {
        return master != null;
    }

    /** The layout's master, null when it has none. */
    public final Footer getFooter() {
        return master;
    }
}
