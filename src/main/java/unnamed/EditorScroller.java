/*
 * Declares the scrolling operations an editor view exposes: start and end callbacks for scrolls
 * and flings, begin and end calls for drag and multi-touch detection, immediate and smooth
 * relative scrolling, and a lock for each axis.
 */
package unnamed;

/**
 * 定义编辑滚动器应该实现的功能
 *
 */

public interface EditorScroller {
	void onScrollStart();
	void onScrollEnd();
	void onFlingStart(int dx, int dy);
	void onFlingEnd(int dx, int dy);
	
	/**
	 * 是否可以滚动屏幕
	 */
	boolean canScroll();
	
	/**
	 * 停止滚动，如果在滚动中的话
	 */
	void stopScroll();
	/**
	 * 停止滚动和拖动等状态
	 */
	void abortScroll();
	
	/**
	 * 开始拖动检测
	 */
	void beginScrollCheck();
	
	
	/**
	 * 开始多点拖动检测
	 */
	void beginZoomCheck();
	/**
	 * 结束拖动检测
	 */
	void endScrollCheck();
	
	/**
	 * 往水平和垂直方向滚动屏幕
	 */
	void scrollBy(int deltaX, int deltaY);

	/**
	 * 平滑方式滚动
	 */
	void smoothScrollBy(int deltaX, int deltaY);

	/**
	 * 水平方向锁定（即禁止移动）
	 */
	void setHorizontalLock(boolean locked);
	
	/**
	 * 垂直方向锁定（即禁止移动）
	 */
	void setVerticalLock(boolean locked);
}
