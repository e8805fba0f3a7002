package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.show.player.ScaleView;

/**
 * The view over the playing slides that the pen and highlighter draw on: the strokes lie on the
 * slide, so they follow the player's zoom and pan, and each slide keeps its own.
 */
public class InkView extends View implements InkHost, InkHost.InkObserver, InkHost.ViewTransform {
    private final PenSettings penSettings;
    private ScaleView player;
    private InkLayer inkLayer;
    private boolean stylus;
    private final Matrix inverse = new Matrix();

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.penSettings = new PenSettings(new PenSettings.StylusChecker() {
            @Override
            public boolean isStylusActive() {
                return stylus;
            }
        });
    }

    /** Draws over this player; the layers tell the ink of page changes and the end of play. */
    public final void attach(ScaleView player, LayerManager layers) {
        this.player = player;
        this.inkLayer = new InkLayer(this);
        this.inkLayer.setClipSize(getWidth(), getHeight());
        layers.addPlaybackListener(this.inkLayer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stylus = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (inkLayer != null) {
            inkLayer.setClipSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (inkLayer == null) {
            return;
        }
        Matrix matrix = new Matrix();
        copyMatrix(matrix);
        canvas.save();
        canvas.concat(matrix);
        inkLayer.drawOverlay(canvas);
        canvas.restore();
        inkLayer.draw(canvas);
    }

    @Override
    public final void refresh() {
        invalidate();
    }

    @Override
    public final PenSettings getPenSettings() {
        return penSettings;
    }

    @Override
    public final InkHost.InkObserver getInkObserver() {
        return this;
    }

    @Override
    public final InkHost.ViewTransform getViewTransform() {
        return this;
    }

    /** The player's transform: its offset, then its zoom about its middle. */
    @Override
    public final void copyMatrix(Matrix matrix) {
        PointF offset = player.getOffset();
        matrix.setTranslate(offset.x, offset.y);
        matrix.preScale(player.getScale(), player.getScale(), player.getWidth() / 2, player.getHeight() / 2);
    }

    @Override
    public final float getScale() {
        return player.getScale();
    }

    @Override
    public final void mapPoint(float x, float y, float[] out) {
        Matrix matrix = new Matrix();
        copyMatrix(matrix);
        matrix.invert(inverse);
        out[0] = x;
        out[1] = y;
        inverse.mapPoints(out);
    }

    /** Pressure shows with a stylus and with a finger alike. */
    @Override
    public final boolean isPlainStrokeForced() {
        return false;
    }

    // The play view itself does nothing more as strokes are drawn.
    @Override
    public final void onStrokeStarted(InkStore store) {
    }

    @Override
    public final void onTouchDown(float x, float y) {
    }

    @Override
    public final void onTouchMove(float x, float y) {
    }

    @Override
    public final void onOverlayDrawn() {
    }
}
