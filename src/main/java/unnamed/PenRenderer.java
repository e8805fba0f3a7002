/*
 * Turns brush input into ink. The brushes are built on a shared stroke listener, which maps each
 * screen point through the host's view transform and records it in the InkStore (stored ink) and
 * in a StrokeBuffer (the live trace). It also tells the host's ink observer where the touch is in
 * content coordinates. drawStroke paints either the live trace or the stored strokes, and
 * interrupt ends a stroke without refreshing. The active subclass reports itself activated and the
 * passive one does not, and InkLayer checks this before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class PenRenderer extends InkRendererBase {
    protected InkStore inkStore;
    StrokeBuffer strokeBuffer;
    InkHost host;
    StrokeInput plainBrush;
    StrokeInput pressureBrush;
    StrokeInput brush;
    /**
     * True from stroke start until onFinish or interrupt; moves that arrive outside that span are
     * dropped.
     */
    boolean mStarted;
    /**
     * Set by any accepted move and cleared when the stroke ends. InkLayer.draw paints only while
     * it is set, and onFinish refreshes the host only if it is set.
     */
    boolean hasChanges;
    private PointF startPoint;
    private PointF endPoint;

    /**
     * Set by InkLayer.setViewTransform; in this class they are used only to turn screen points
     * into content points for the observer.
     */
    float offsetX;
    float offsetY;
    float zoom;
    private Paint mPaint;
    private Path path;
    private Matrix matrix;
    private StrokeInputListener strokeListener;

    public static final class PassivePenRenderer extends PenRenderer {
        private boolean pendingReset;

        public PassivePenRenderer(InkHost host) {
            super(host);
            this.pendingReset = false;
        }

        @Override
        public final boolean isActivated() {
            return false;
        }
    }

    public static final class ActivePenRenderer extends PenRenderer {
        public ActivePenRenderer(InkHost host) {
            super(host);
        }


        @Override
        public final boolean isActivated() {
            return true;
        }
    }

    public PenRenderer(InkHost host) {
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.zoom = 1.0f;
        this.mPaint = new Paint();
        this.path = new Path();
        this.matrix = new Matrix();
        // Created before inkStore, strokeBuffer and host are assigned, but it reads them only
        // inside its callbacks, after the constructor has finished.
        this.strokeListener = new StrokeInputListener() {
            // Resets the live trace and configures it from the store's pen settings, captures the
            // view matrix that drawStroke later applies, and computes the stroke width.
            @Override
            public final void onStrokeStart(float screenX, float screenY, float pressure) {
                lastX = screenX;
                lastY = screenY;

                PenSettings settings = inkStore.getPenSettings();

                strokeBuffer.clear();
                strokeBuffer.setWritingMode(settings.writingMode);
                strokeBuffer.setHighlighter(settings.isHighlighter());
                strokeBuffer.setStrokeColor(settings.color);
                strokeBuffer.setStrokeWidth(settings.width);

                matrix.reset();
                host.getViewTransform().copyMatrix(matrix);

                // A zoom above 1 is halved before it scales the pen width; for example, scale 3
                // gives 1.5 while 0.8 stays 0.8.
                float scale = host.getViewTransform().getScale();
                if (scale > 1.0f) {
                    scale *= 0.5f;
                }
                strokeWidth = scale * DisplayUtils.getStrokeUnits().scaleWidth(host.getPenSettings().width);

                host.getViewTransform().mapPoint(screenX, screenY, mapped);
                float finalX = mapped[0];
                float finalY = mapped[1];

                // The store receives the start point for every tool, the eraser included.
                inkStore.startStroke(finalX, finalY, pressure);
                // The eraser leaves no trace of its own.
                if (!"TIP_ERASER".equals(settings.getToolName())) {
                    strokeBuffer.startStroke(finalX, finalY, pressure);
                }

                host.getInkObserver().onStrokeStarted(inkStore);

                // screen point in content coordinates
                point.x = (screenX - offsetX / 1.0f) / zoom / 1.0f;
                point.y = (screenY - offsetY / 1.0f) / zoom / 1.0f;
                // For example, screenX 300 with offsetX 100 and zoom 2 gives x 100.
                host.getInkObserver().onTouchDown(point.x, point.y);

                mStarted = true;
            }

            float[] mapped = new float[2];
            float lastX;
            float lastY;
            PointF point = new PointF();
            private float strokeWidth;

            @Override
            public final void onStrokeMove(float screenX, float screenY, float pressure) {
                if (!mStarted) {
                    return;
                }

                // moves shorter than 4px on both axes are ignored
                if (!(Math.abs(lastX - screenX) < 4.0f) || !(Math.abs(lastY - screenY) < 4.0f)) {
                    lastX = screenX;
                    lastY = screenY;

                    host.getViewTransform().mapPoint(screenX, screenY, mapped);
                    float finalX = mapped[0];
                    float finalY = mapped[1];

                    inkStore.addPoint(finalX, finalY, pressure);
                    strokeBuffer.addPoint(finalX, finalY, pressure);

                    point.x = (screenX - offsetX / 1.0f) / zoom / 1.0f;
                    point.y = (screenY - offsetY / 1.0f) / zoom / 1.0f;
                    host.getInkObserver().onTouchMove(point.x, point.y);

                    hasChanges = true;
                }
            }

            // Ends the stroke in both the trace and the store, refreshes the host only if some
            // move was accepted, and clears both flags.
            @Override
            public final void onFinish() {
                strokeBuffer.endStroke();
                inkStore.endStroke();

                if (hasChanges) {
                    host.refresh();
                }

                host.getInkObserver();

                mStarted = false;
                hasChanges = false;
            }

            @Override
            public final float getStrokeWidth() {
                return strokeWidth;
            }
        };
        this.inkStore = new InkStore(host);
        this.strokeBuffer = new StrokeBuffer();
        this.host = host;
        float dpi = DeviceUtil2.getDensity(this.host.getContext());
        this.plainBrush = new PlainStrokeInput(this.strokeListener);
        this.pressureBrush = new PressureStrokeInput(this.strokeListener, dpi);
        // The pressure brush is the default until InkLayer.onToolChanged swaps it.
        this.brush = this.pressureBrush;
    }

    public final InkStore getInkStore() {
        return this.inkStore;
    }

    /**
     * With isActive true, draws only the current live trace, under the matrix captured at stroke
     * start, and then notifies the observer. Otherwise it draws the store's strokes. The save and
     * restore keep the matrix change off the caller's canvas.
     */
    public final void drawStroke(Canvas canvas, boolean isActive) {
        if (isActive) {
            canvas.save();
            canvas.setMatrix(this.matrix);
            InkTrace trace = this.strokeBuffer.getTrace(this.strokeBuffer.getCurrentIndex());
            if (trace != null) {
                trace.render(canvas, this.mPaint, this.path, 0.4f, false, 1.0f, 1.0f);
            }
            canvas.restore();
            this.host.getInkObserver().onOverlayDrawn();
        } else {
            canvas.save();
            StrokeBuffer strokes = this.inkStore.getStrokes();
            if (strokes != null) {
                strokes.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Acts only during a stroke: it cancels the brush, tells the store, closes the live trace and
     * clears the flags, with no host refresh.
     */
    public final void interrupt() {
        if (mStarted) {
            if (PenRenderer.this.brush != null) {
                PenRenderer.this.brush.cancel();
            }
            PenRenderer.this.inkStore.onInterrupt();
            if (PenRenderer.this.strokeBuffer != null) {
                PenRenderer.this.strokeBuffer.endStroke();
            }
            PenRenderer.this.mStarted = false;
            PenRenderer.this.hasChanges = false;
        }
    }

    public boolean isActivated() {
        return true;
    }
}
