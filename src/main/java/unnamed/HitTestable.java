package unnamed;

/**
 * Results are written into the HitResult2 passed in rather than returned. hitTestIndex relies on
 * the layer that hitTestNode stored.
 */
public interface HitTestable {

    /**
     * 测试指定点在Doc中的命中情况
     *
     * @param physicX      点击的x坐标
     * @param physicY      点击的y坐标
     * @param xAlign       水平方向的对齐方式
     * @param yAlign       垂直方向的对齐方式
     * @param hitMethod    命中查找的方式
     * @param recommendCp  当前推荐的位置
     * @param isFirstHit   为true时以命中行的顶部重新进行命中
     * @param outResult    用于存储返回的结果
     * @param outSnap      非空时记录命中的行
     * @return 是否有结果
     */
    boolean hitTestPoint(float physicX, float physicY, int xAlign,
                         int yAlign, int hitMethod, int recommendCp,
                         boolean virtualHit, boolean isFirstHit,
                         HitResult2 outResult, HitPosition outSnap);

    /**
     * 根据已定位的图层计算命中点的坐标
     *
     * @param result 已定位图层的命中结果,用来保存命中点的坐标
     * @return 是否有命中的结果
     */
    boolean hitTestIndex(int xAlign, int yAlign, HitResult2 result);

    /**
     * 查找元素对应的图层
     *
     * @param element 要查找的元素
     * @param result  用来保存命中的图层和所在行的游标
     * @return 是否找到
     */
    boolean hitTestNode(Element element, float targetY, HitResult2 result);

}
