/*
 * Draws selection decorations onto an Android Canvas: plain and highlighted outlines, L-shaped
 * corner brackets with edge ticks, and rotated square markers at given points. A subclass first
 * sets the color and scale fields. It then calls init() once to load the bracket length and create
 * the paints and path. Next it calls draw(Canvas) to store the canvas. Every drawing method paints
 * on that stored canvas, so draw must come first, and after dispose there is no canvas, stroke
 * paint or path. Methods that use the shared strokePaint set its color and width before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.core.runtime.Platform;

public abstract class AbstractRenderer implements RenderLayer2 {
    protected Canvas canvas;
    protected Paint fillPaint;
    protected Paint strokePaint;
    protected Path path;
    /**
     * Set by init() to GeometryUtils.getScale(); used as the line width for outlines and
     * highlights and as the base width of the brackets.
     */
    protected float strokeWidth;
    protected int clipColor;
    protected int highlightColor;
    protected int innerColor;
    protected int outerColor;
    /**
     * Multiplied by GeometryUtils.unitSize in getLeftMargin; subclasses set it before init.
     */
    protected float radiusScale;
    /**
     * Clip bound arrow length
     */
    protected int clipBoundLength;
    private Rect tmpRect = new Rect();
    /**
     * Set by init and cleared by dispose; a subclass can check it to run its one-time setup again
     * after disposal.
     */
    protected boolean initialized = false;

    /**
     * Builds one path of four L-shaped corner brackets, each arm arrowLength long, then draws a
     * tick of length 2 * arrowLength centred on each edge. For a rect 0,0,100,60 with arrowLength
     * 10, the top-left bracket runs (0,10) to (0,0) to (10,0), and the top tick spans x 40 to 60
     * at y 0.
     */
    private void drawCornerBrackets(RectF targetRect, Paint p, int arrowLength) {
        float x = targetRect.left;
        float y = targetRect.top;
        float r = targetRect.right;
        float b = targetRect.bottom;
        float cx = (x + r) / 2;
        float cy = (y + b) / 2;

        // Clears the shared path so brackets from an earlier call are not drawn again.
        path.reset();
        path.moveTo(x, y + arrowLength);
        path.lineTo(x, y);
        path.lineTo(x + arrowLength, y);
        path.moveTo(r - arrowLength, y);
        path.lineTo(r, y);
        path.lineTo(r, y + arrowLength);
        path.moveTo(r, b - arrowLength);
        path.lineTo(r, b);
        path.lineTo(r - arrowLength, b);
        path.moveTo(x + arrowLength, b);
        path.lineTo(x, b);
        path.lineTo(x, b - arrowLength);
        canvas.drawPath(path, p);
        // marks at the middle of each edge
        canvas.drawLine(cx - arrowLength, y, cx + arrowLength , y, p);
        canvas.drawLine(r, cy - arrowLength, r, cy + arrowLength , p);
        canvas.drawLine(cx - arrowLength, b, cx + arrowLength , b, p);
        canvas.drawLine(x, cy - arrowLength, x, cy + arrowLength , p);
    }

    /**
     * Only stores the canvas for the later drawing calls and reports success; CircleHandleRenderer
     * runs its setup before delegating here.
     */
    @Override
    public boolean draw(Canvas g) {
        canvas = g;
        return true;
    }

    @Override
    public final void addRect(RectF targetRect, boolean antiAlias) {
        // Anti-aliasing follows the caller's flag on each call, because strokePaint is shared with
        // the other methods.
        strokePaint.setAntiAlias(antiAlias);
        strokePaint.setColor(clipColor);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(targetRect, strokePaint);
    }

    @Override
    public final void setItems(FloatPoint[] floatPointList) {
        if(floatPointList != null && floatPointList.length > 0) {
            float unitSize = 10.0f;
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(0xffffe873);
            fillPaint.setStyle(Paint.Style.FILL);

            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(0xff464646);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);

            // Half the side of the square; with scale 2 the square spans -10 to 10 around its
            // point.
            float dimen = ((unitSize * GeometryUtils.getScale()) / 2f);
            RectF rect = new RectF(-dimen, -dimen, dimen, dimen);

            for(int i = 0; i < floatPointList.length; ++i) {
                FloatPoint floatPoint = floatPointList[i];
                if(floatPoint != null) {
                    // save and restore around translate and rotate keep each marker's transform
                    // from adding onto the next one.
                    canvas.save();
                    canvas.translate(floatPoint.x, floatPoint.y);
                    canvas.rotate(45f);
                    canvas.drawRect(rect, fillPaint);
                    canvas.drawRect(rect, strokePaint);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public final void addSelectedRect(RectF rect, boolean antiAlias) {
        strokePaint.setAntiAlias(antiAlias);
        strokePaint.setColor(highlightColor);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, strokePaint);
    }

    @Override
    public final void removeRect(RectF targetRect, boolean antiAlias) {
        // Draws in two passes. First come wide brackets in outerColor at twice w. Then narrower
        // brackets in innerColor at w, with arms shortened by doubleUnit, so the outer pass shows
        // as a border. With clipBoundLength 40 the outer arms are 20 and the inner arms are
        // (int)(20 - doubleUnit).
        Paint paint = strokePaint;
        paint.setAntiAlias(antiAlias);
        float w = GeometryUtils.getScale() * 2;
        int arrowLength = clipBoundLength / 2;
        paint.setColor(outerColor);
        paint.setStrokeWidth(w * 2);
        drawCornerBrackets(targetRect, paint, arrowLength);
        // The cast truncates after the subtraction: with arrowLength 20 and doubleUnit 1.5 the
        // inner arms are (int) 18.5 = 18.
        int innerArrowLength = (int) (arrowLength - GeometryUtils.doubleUnit);
        paint.setColor(innerColor);
        paint.setStrokeWidth(w);
        drawCornerBrackets(targetRect, paint, innerArrowLength);
    }

    @Override
    public final float getLeftMargin() {
        return radiusScale * GeometryUtils.unitSize;
    }

    @Override
    public final float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void dispose() {
        initialized = false;
        canvas = null;
        strokePaint = null;
        path = null;
    }

    /**
     * Reads the bracket arm length from the platform's dimension resources and creates the stroke
     * paint, fill paint and path that the drawing methods use; it must run before any of them.
     */
    protected final void init() {
        ResourceLookup resourceLookup = Platform.getResourceLookup();
        strokeWidth = GeometryUtils.getScale();
        clipBoundLength = resourceLookup.getDimensionPixelSize(resourceLookup.getDimenId("writer_render_picture_clip_bound_length"));
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        path = new Path();
        initialized = true;
    }

    @Override
    public final void highlight(RectF rect) {
        strokePaint.setColor(clipColor);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, strokePaint);
    }
}
