/*
 * Pairs a byte type tag with a double value; copy and clone both build a new instance holding the
 * same two fields.
 */
package unnamed;

// 项类（用于存储特定类型及对应的数值）
public final class TypedValue2 implements Cloneable{
    public byte type; // 数据类型标识
    public double value; // 存储的数值

    public TypedValue2(byte type, double value) {
        this.type = type;
        this.value = value;
    }

    // 创建当前实例的拷贝
    public final TypedValue2 copy() {
        return new TypedValue2(type, value);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
