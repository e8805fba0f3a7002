package unnamed;

import android.graphics.Canvas;

/**
 * 提供用于绘制的 canvas
 */
public interface CanvasProvider {
    /**
     * 获得渲染的画布
     */
    Canvas lockCanvas();
}
