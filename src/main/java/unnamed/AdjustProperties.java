/*
 * Stores one integer adjustment in the inherited properties store under key 744, reading 4095 when
 * unset; cloneTyped and clone both return Base.cloneBase's copy cast to this class.
 */
package unnamed;

// 调整值属性类，继承自基类 Base（提供属性存储基础能力）
public final class AdjustProperties extends Base implements Cloneable {

    // 返回当前对象的拷贝
    public AdjustProperties cloneTyped() throws CloneNotSupportedException {
        Base base = super.cloneBase(); // 调用父类克隆方法
        return (AdjustProperties) base; // 类型转换后返回
    }

    // 获取调整值（默认值为4095）
    public int getAdjustment() {
        return properties.getInt(744, 4095);
    }

    // 实现 Cloneable 接口的克隆方法
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object result = (AdjustProperties) super.cloneBase(); // 调用父类克隆方法
        return result;
    }

    // 设置调整值
    public void setAdjustment(int param) {
        // Overwrites the key 744 entry, so later getAdjustment calls return this value instead of
        // the 4095 default.
        properties.setInt(744, param);
    }
}
