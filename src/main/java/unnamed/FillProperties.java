/*
 * Stores a fill colour, alpha and offset in the inherited properties store under keys 263, 264 and
 * 265, read as 0xFFFFFF, 1.0 and 0 when unset. copy and clone both return Base.cloneBase's result
 * cast to FillProperties.
 */
package unnamed;

public final class FillProperties extends Base {

    // 创建当前对象的副本
    public FillProperties copy() throws CloneNotSupportedException {
        return (FillProperties) super.cloneBase();
    }

    // 获取填充颜色值
    public int getFillColor() {
        return properties.getInt(263, 0xFFFFFF);
    }

    // 获取填充透明度
    public float getAlpha() {
        return properties.getFloat(264, 1.0f);
    }

    // 获取填充偏移量
    public int getOffset() {
        return properties.getInt(265, 0);
    }

    // 设置填充的透明度属性
    public void setAlpha(float alpha) {
        properties.setFloat(264, alpha);
    }

    // 克隆当前对象
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (FillProperties) super.cloneBase();
    }

    // 设置填充颜色
    public void setFillColor(int color) {
        properties.setInt(263, color);
    }

    // 设置填充偏移量
    public void setOffset(int offset) {
        properties.setInt(265, offset);
    }
}
