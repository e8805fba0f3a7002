/*
 * Limits scrolling in paged mode. The vertical position snaps to page starts, which are multiples
 * of a page step taken from the device. Sideways movement of up to one view width is allowed only
 * toward a page that exists before or after the current one.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * 分页滚动的限制，即不允许滚动到两页之间
 *
 */
public final class PagedScrollLimiter extends BoundedScrollLimiter {

	private EditorView editorView;
	public PagedScrollLimiter(EditorView eview, ScrollFrames frames) {
		super(frames);
		editorView = eview;
	}
	
	/**
	 * Rounds sy down to a multiple of the page step. A step of zero or less yields 0.
	 */
	private int getPageStart(int sy) {
		int pageStep = DeviceUtil2.getPageStepHeight(editorView.getContext());
		if (pageStep <= 0) {
			return 0;
		}
		
		// 负值时向下取整
		if (sy <= 0) {
			// Example with a step of 100: -1 becomes -100, and -100 / 100 = -1 gives -100. Zero
			// becomes -99, which divides to 0. Plain integer division would truncate toward zero.
			sy = sy - pageStep + 1;
		}
		
		return pageStep * (sy / pageStep);
	}
	
	@Override
	public final int getLeftBound(int y) {
		// Dragging left by one view width is allowed only when this page starts below the top
		// bound, that is, when an earlier page exists.
		return getPageStart(y) > getTopBound() ? 0-editorView.getWidth() :0;
	}

	@Override
	public final int getRightBound(int y) {
		return getPageStart(y) < getMaxScrollY() ? 0+editorView.getWidth() : 0;
	}
	
	@Override
	public final boolean clampPosition(int[] pos) {
		final int scrollX = pos[0];
		final int scrollY = pos[1];
		
		int left = getLeftBound(scrollY);
		int right = getRightBound(scrollY);
		if (scrollX < left) {
			pos[0] =  left;
		} else if (scrollX > right) {
			pos[0] = right;
		}
		
		// Vertical limits come from contentFrame, not from the scrollRange the base class uses.
		int top = host.contentFrame.top;
		int bottom = host.contentFrame.bottom;
		if (scrollY < top) {
			pos[1] = top;
		} else if (scrollY >= bottom) { // 保底
			int pageStep = DeviceUtil2.getPageStepHeight(editorView.getContext());
			// Example: bottom 1000 and step 200 give 800, and the result never goes above top.
			pos[1] = Math.max(top, bottom - (pageStep < 0 ? 0 : pageStep));
		}
		
		// 坐标是否被修改
		return scrollX != pos[0] || scrollY != pos[1];
	}
	
	@Override
	public final boolean clampPositionAll(int[] newPos) {
		// Resets x to 0 and snaps y to its page start before the usual clamp.
		newPos[0] = 0;
		newPos[1] = getPageStart(newPos[1]);
		return clampPosition(newPos);
	}
}
