/*
 * Scrolls the editor by a page or by part of one. In a flip layout shown paged, it moves sideways
 * by the full content width. Otherwise it moves vertically by a fraction of the content height.
 * Each path that scrolls then tells the view controller a page scroll happened and clears the
 * shared caches.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.writer.view.editor.EditorView;

public final class PageScrollHelper {

	public static void scrollByFraction(EditorContext2 host, boolean forward, float fraction) {
		Rect contentViewFrame = host.editorView.getViewport().contentRect;
		EditorView.ViewContext view = host.viewController.getViewState();
		if (LayoutModes.isFlipLayout(host.layoutSettings.getLayoutMode()) && view.isPaged()) {
			int pageWidth = contentViewFrame.right - contentViewFrame.left;
			// Requests that arrive while a scroll is still running are dropped, so repeated
			// presses don't stack page turns.
			if (!host.editorView.isScrolling()) {
				host.editorView.smoothScrollBy(forward ? -pageWidth : pageWidth, 0);
				host.viewController.onPageScrolled();
				CacheUtils.clearAll();
			}
		} else {
			// Example: a content height of 1000 with fraction 0.8 gives a step of 800 pixels.
			int step = (int) ((contentViewFrame.bottom - contentViewFrame.top) * fraction);
			// 向下滚动时不超过最大滚动位置
			if (DeviceUtil3.isLargeScreen() && view.isPaged() && !forward) {
				// Example: with a step of 800 and only 300 pixels left before getMaxScrollY, the
				// step becomes 300.
				step = Math.min(step, host.editorView.getMaxScrollY() - host.editorView.getScrollY());
			}
			// Forward uses a negative delta, moving toward smaller scroll values.
			host.editorView.smoothScrollBy(0, forward ? -step : step);
			host.viewController.onPageScrolled();
			CacheUtils.clearAll();
		}
	}
	
	public static void scrollByPage(EditorContext2 host, boolean segmented, boolean forward) {
		if (segmented) {
			scrollByFraction(host, forward, .8f);
		} else {
			// This branch measures the visible rect, not the content rect used for fractional
			// steps.
			Rect contentViewFrame = host.editorView.getViewport().visibleRect;
			EditorView.ViewContext view = host.viewController.getViewState();
			// Unsegmented paging does nothing in a flip layout shown paged.
			if (LayoutModes.isFlipLayout(host.layoutSettings.getLayoutMode()) && view.isPaged()) return ;
			
			int pageWidth = contentViewFrame.right - contentViewFrame.left;
			if (!host.editorView.isScrolling()) {
				host.editorView.smoothScrollBy(forward ? -pageWidth : pageWidth, 0);
				host.viewController.onPageScrolled();
				CacheUtils.clearAll();
			}
		}
	}
}
