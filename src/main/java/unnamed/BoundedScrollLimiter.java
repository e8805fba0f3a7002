/*
 * Clamps a scroll position into the host's scrollRange rectangle on both axes. Bounds are read
 * from the shared ScrollFrames on every call, so changes to that range take effect at the next
 * clamp.
 */
package unnamed;

/**
 * 将滚动位置限制在可滚动范围内，x、y方向均有范围限制
 *
 */
public class BoundedScrollLimiter implements ScrollLimiter {

	ScrollFrames host;
	
	public BoundedScrollLimiter(ScrollFrames scrollFrames) {
		host = scrollFrames;
	}

	@Override
	public int getLeftBound(int y) {
		return host.scrollRange.left;
	}

	@Override
	public int getRightBound(int y) {
		return host.scrollRange.right;
	}

	public final int getTopBound() {
		return host.scrollRange.top;
	}

	public final int getMaxScrollY() {
		return host.scrollRange.bottom;
	}
	
	@Override
	public boolean clampPosition(int[] newPos) {
		int px = newPos[0];
		int py = newPos[1];
		
		int left = getLeftBound(0);
		int right = getRightBound(0);
		// Example: with left 0 and right 500, an x of -30 becomes 0 and an x of 620 becomes 500.
		// The y value is handled the same way against top and bottom.
		newPos[0] = px < left ? left : (px > right ?  right : px);
		
		int top = getTopBound();
		int bottom = getMaxScrollY();
		newPos[1] = py < top ? top : (py > bottom ? bottom : py);
		
		// 坐标是否被修改
		return px != newPos[0] || py != newPos[1];
	}

	@Override
	public boolean clampPositionAll(int[] newPos) {
		// Here the reachable range and the allowed range are the same rectangle.
		return clampPosition(newPos);
	}

}
