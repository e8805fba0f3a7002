package unnamed;

// 鼠标点击区域枚举类
public enum HitArea {
    None,             // 无点击区域
    Region,           // 区域
    /**
     * hitTest maps guide handle indexes 0 to 3 onto ControlHandle1 to ControlHandle4.
     */
    ControlHandle1,   // 控制点1
    ControlHandle2,   // 控制点2
    ControlHandle3,   // 控制点3
    ControlHandle4,   // 控制点4
    LeftTop,          // 左上角
    Top,              // 顶部
    RightTop,         // 右上角
    Right,            // 右侧
    RightBottom,      // 右下角
    Bottom,           // 底部
    LeftBottom,       // 左下角
    Left,             // 左侧
    Shape,            // 图形区域
    ClipPic           // 图片剪切区域
}
