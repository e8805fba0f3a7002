/*
 * Declares what a scrollable view offers: a pluggable limiter, layout start and end hooks, a
 * reachability test and its current scroll offsets.
 */
package unnamed;

public interface ScrollTarget {
	void setScrollLimiter(ScrollLimiter limiter);
	void onLayoutStart();
	void onLayoutEnd();
	boolean canScrollTo(int targetX, int targetY);
	int getScrollX();
	int getScrollY();
}
