package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The canvas the vector-element tree draws on: its transforms, and element tiles drawn with the
 * fill, line and spreading (blurred) fill set beforehand.
 */
public class CanvasHolder2 {
    Canvas canvas;
    private FillPaint fill;
    private LineStyle stroke;
    private FillProperties fillProperties;
    private LayerConfig layerConfig = new LayerConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CanvasHolder2(Canvas canvas) {
        this.canvas = canvas;
    }

    public final Canvas getCanvas() {
        return canvas;
    }

    /** The canvas as a client canvas that draws path texts. */
    public final DrawCanvas getDrawCanvas() {
        return new DrawCanvas(canvas);
    }

    public final void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    public final void save() {
        canvas.save();
    }

    public final void restore() {
        canvas.restore();
    }

    public final void rotate(float degrees, float px, float py) {
        canvas.rotate(degrees, px, py);
    }

    public final void scale(float sx, float sy, float px, float py) {
        canvas.scale(sx, sy, px, py);
    }

    /** Applies a matrix given as its nine values. */
    public final void concat(float[] values) {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        canvas.concat(matrix);
    }

    /** Forgets the fill, line and spreading fill set for the last element. */
    public final void reset() {
        fill = null;
        stroke = null;
        fillProperties = null;
    }

    /** The settings of the layer the element is drawn in, which layer handlers are told of. */
    public final LayerConfig getLayerConfig() {
        return layerConfig;
    }

    /** Starts an element; its parts are drawn straight onto the canvas. */
    public final void beginLayer(boolean layered, boolean alphaEnabled, boolean offscreenRequired) {
    }

    public final void setFill(FillPaint fill) {
        this.fill = fill;
    }

    public final void setStroke(LineStyle stroke) {
        this.stroke = stroke;
    }

    /** A fill spreading past the outline by its offset, blurred, in its colour. */
    public final void setFillProperties(FillProperties fillProperties) {
        this.fillProperties = fillProperties;
    }

    public final void drawPath(Path2 path, float rotation) {
        drawPath(path, rotation, null);
    }

    /** The tile filled with the fill set, then its outline in the line set. */
    public final void drawPath(Path2 path, float rotation, FloatRect bounds) {
        // A picture fill is not painted here: the layer handler is told of the picture and its
        // size, and draws it.
        boolean picture = fill instanceof BitmapFill && bounds != null;
        layerConfig = picture ? new ClipLayer(((BitmapFill) fill).getImageIndex(), (int) Math.ceil(bounds.width()), (int) Math.ceil(bounds.height())) : new LayerConfig();
        if (fill != null && !picture && fill.isVisible() && path.isFilled()) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorUtil.applyAlpha(0xFF000000 | fill.getColor(), fill.getAlpha()));
            blur(paint);
            canvas.drawPath(path, paint);
        }
        if (stroke != null && stroke.hasStroke()) {
            strokePath(path);
        }
    }

    /** The tile's outline alone, spread and blurred by the spreading fill. */
    public final void drawOutline(Path2 path, float rotation) {
        if (stroke != null && stroke.hasStroke()) {
            strokePath(path);
        }
    }

    /** A picture fill over a box. */
    public final void drawImage(ImageFill image, float x, float y, float width, float height, float rotation) {
        Path2 box = new Path2();
        box.addRect(x, y, x + width, y + height, Path.Direction.CW);
        FillPaint saved = fill;
        fill = image;
        drawPath(box, rotation, new FloatRect(x, y, x + width, y + height));
        fill = saved;
    }

    private void strokePath(Path2 path) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke.getWidth());
        paint.setColor(ColorUtil.applyAlpha(0xFF000000 | stroke.getColor(), stroke.getAlpha()));
        paint.setShader(stroke.getShader());
        blur(paint);
        canvas.drawPath(path, paint);
    }

    private void blur(Paint paint) {
        if (fillProperties != null && fillProperties.getOffset() > 0) {
            paint.setMaskFilter(new BlurMaskFilter(fillProperties.getOffset(), BlurMaskFilter.Blur.NORMAL));
            paint.setColor(ColorUtil.applyAlpha(0xFF000000 | fillProperties.getFillColor(), fillProperties.getAlpha()));
        }
    }
}
