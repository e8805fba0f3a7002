package unnamed;

/**
 * Bounds may depend on the vertical scroll position, as in paged scrolling.
 */
public interface ScrollLimiter {
	int getLeftBound(int y);
	int getRightBound(int y);
	
	/**
	 * 将位置限制在可滚动范围内
	 * @param newPos 输入输出新坐标，数组需要2个以上元素，请注意元素值会被修改
	 * @return 坐标是否被修改，若为false，则坐标没有被修改
	 */
	boolean clampPosition(int[] newPos);
	
	/**
	 * 将位置限制在可能要滚动到的范围
	 * @param newPos 输入输出新坐标，数组需要2个以上元素，请注意元素值会被修改
	 * @return 坐标是否被修改，若为false，则坐标没有被修改
	 */
	boolean clampPositionAll(int[] newPos);
}
