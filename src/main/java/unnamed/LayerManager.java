/*
 * Holds the drawing layers and the overlay, touch and playback listener lists for a view. draw
 * applies an offset matrix and paints each registered layer in the order added; exitPlay notifies
 * each playback listener. Overlays and touch listeners are stored here but not called by this
 * code.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理绘制层、覆盖层、触摸监听和回放监听
 */
public final class LayerManager {

    public interface LayerPainter {
        void draw(Canvas canvas);
    }

    public interface OverlayPainter {
        void draw(Canvas canvas);
    }

    public interface TouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    public interface PlaybackListener {
        void onPlayStep(int state);

        void onPlayResize(int outWidth, int outHeight);

        /**
         * 退出回放时的回调
         */
        void onExitPlay();
    }

    private List<LayerPainter>    drawLayers = new ArrayList<>();
    public  List<OverlayPainter>  overlays   = new ArrayList<>();
    public  List<TouchListener> touchListeners = new ArrayList<>();
    public  List<PlaybackListener> playbackListeners = new ArrayList<>();

    /**
     * Duplicates are ignored by equals, so a layer is drawn once per draw call.
     */
    public void addDrawLayer(LayerPainter layer) {
        if (!drawLayers.contains(layer))
            drawLayers.add(layer);
    }

    public void addTouchListener(TouchListener listener) {
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void addPlaybackListener(PlaybackListener listener) {
        if (!playbackListeners.contains(listener)) {
            playbackListeners.add(listener);
        }
    }

    public void exitPlay() {
        // The size is read once before the loop, so listeners added during a callback are not
        // notified this time.
        for (int i = 0, len = playbackListeners.size(); i < len; i++) {
            playbackListeners.get(i).onExitPlay();
        }
    }

    public final void draw(Canvas canvas, Matrix offsetMat) {
        // Saving first lets restore undo the offset concat, so later drawing on this canvas is
        // unaffected.
        canvas.save();
        canvas.concat(offsetMat);
        for (int i = 0, len = drawLayers.size(); i < len; i++) {
            LayerPainter layerPainter = drawLayers.get(i);
            layerPainter.draw(canvas);
        }
        canvas.restore();
    }
}
