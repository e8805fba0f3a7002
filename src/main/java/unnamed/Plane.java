/*
 * Pairs each plane constant with an integer code and looks constants up by code, returning null
 * for an unknown code.
 */
package unnamed;

import java.util.HashMap;

public enum Plane {
    XY(0),
    ZX(1),
    YZ(2);

    private int code; // 枚举对应的整数编码

    // 构造方法，绑定编码并注册到全局映射
    private Plane(int code) {
        this.code = code;
        // The map sits in a nested class because an enum constructor may not read the enum's own
        // non-constant static fields.
        PlaneRegistry.byCode.put(code, this); // 注册到内部注册表
    }

    // 通过整数编码获取平面枚举实例
    public static Plane fromCode(int code) {
        return PlaneRegistry.byCode.get(code);
    }

    // 获取当前平面的整数编码
    public final int getCode() {
        return code;
    }

    // 静态内部类，用于管理平面的编码映射
    static final class PlaneRegistry {
        private static HashMap<Integer, Plane> byCode = new HashMap<>(); // 整数到平面的映射表
    }
}
