/*
 * Stores one float thickness in the inherited properties store under key 142, reading 0 when
 * unset; cloneBase, cloneTyped and clone all return the single copy made by Base.cloneBase.
 */
package unnamed;

// 厚度属性类，继承自基类 Base（提供属性存储基础能力）
public class ThicknessProperties extends Base {

    // 重写克隆方法，返回当前对象的拷贝
    @Override
    public Base cloneBase() throws CloneNotSupportedException {
        // cloneTyped calls super.cloneBase rather than this override, so the two methods do not
        // call each other in a loop.
        return cloneTyped();
    }

    // 返回当前对象的拷贝
    public ThicknessProperties cloneTyped() throws CloneNotSupportedException {
        Base base = super.cloneBase(); // 调用父类克隆方法
        return (ThicknessProperties) base; // 类型转换后返回
    }

    // 获取厚度值（默认值为0）
    public float getThickness() {
        return properties.getFloat(142, 0.0F);
    }

    // 实现克隆方法
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object result = cloneTyped();
        return result;
    }

    // 设置厚度值
    public void setThickness(float thickness) {
        properties.setFloat(142,thickness);
    }
}
