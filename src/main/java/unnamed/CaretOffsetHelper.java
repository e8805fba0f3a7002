package unnamed;

/**
 * 光标寻位时,计算对象偏移位置的工具类
 *
 */
final class CaretOffsetHelper {

    // 获取光标的x方向的偏移值
    static float getLeftOffset(int align, LayoutBox box, LayoutBox line) {
        // 初始化存储容器
        final PoolRect rectLease = PoolRect.obtain();

        final LayoutBox textElement = resolveTextNode(box);
        CaretMetrics.measureX(align, textElement,
                line, rectLease);

        // Copy the value out before the pooled rect is recycled.
        final float leftOffset = rectLease.left;
        rectLease.recycle();

        return leftOffset;
    }

    // 获取光标对象y方向的偏移值
    static float getTopOffset(int align, LayoutBox laoutBox, LayoutBox line) {

        final PoolRect rectLease = PoolRect.obtain();
        final LayoutBox textElement = resolveTextNode(laoutBox);
        CaretMetrics.measureY(align, null, textElement, line, rectLease);
        final float topOffset = rectLease.top;
        rectLease.recycle();
        return topOffset;
    }

    /**
     * Types 7 and 14 are measured through their inner line, and every other type is measured as
     * given. box must not be null.
     */
    private static LayoutBox resolveTextNode(final LayoutBox box) {
        LayoutBox textElement = box;
        switch (textElement.getType()) {
            case 7:
            case 14:
                // 类型7和14取其内部的行
                textElement = textElement.innerLine();
                break;
        }
        return textElement;
    }

}
