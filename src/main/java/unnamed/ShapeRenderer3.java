/*
 * Draws PathData shapes and clipped rectangles onto an Android Canvas, and forwards save, restore
 * and transform calls straight to that canvas. attachCanvas has to run before any drawing, since
 * it hands the canvas and base stroke width to the path builder and paint helper. A path goes from
 * drawPath to drawPathComputed, which estimates its bounds from the segments, then to renderPath,
 * which picks the line format and style, converts it into the reused Android Path and records it
 * as currentNode. drawShape then lets the builder draw it and strokes the outline with any arrows.
 * reset clears the per-shape state and returns pooled rectangles and paths so the next shape
 * starts fresh.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;

public final class ShapeRenderer3 implements RenderCanvas {
    LayoutSpec target;
    PathData currentNode;
    public Canvas canvas;
    private Path path;
    public boolean pending;
    ShapeElement2 currentStyle;
    LineFormat effects;
    boolean fillEnabled;
    boolean strokeEnabled;
    boolean shadowEnabled;
    float rotation;
    ClipSpec clipSpec;
    BoundsRect boundsRect;
    public float scale;
    private DrawFilter drawFilter;
    private ShapeRenderer4 pathBuilder;
    private PaintHelper paintHelper;
    /** The picture fill left undrawn by the last shape, for the caller to load. */
    public ShapeImageRequest imageRequest;

    public ShapeRenderer3(Relation relation) {
        this.canvas = null;
        this.path = new Path();
        this.pending = false;
        this.currentStyle = null;
        this.effects = null;
        this.fillEnabled = false;
        this.strokeEnabled = false;
        this.shadowEnabled = false;
        this.rotation = 0.0f;
        this.clipSpec = null;
        this.boundsRect = null;
        this.scale = 1.0f;
        // Created once and installed on every canvas passed to attachCanvas.
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.pathBuilder = new ShapeRenderer4(relation, this);
        this.paintHelper = new PaintHelper(this);
    }

    /**
     * Two stages. The path builder draws the shape first, and an outline stroke follows only when
     * renderPath left a line format on the helper. The stroke width is the larger of the base
     * width and the line width: a base of 1 and a line width of 0.5 strokes at 1.
     */
    private void drawShape(FloatRect bounds, int shapeId) {
        this.pathBuilder.draw(this.path, bounds, shapeId);
        this.pathBuilder.reset();
        PaintHelper paint = this.paintHelper;
        Path shapePath = this.path;
        if (paint.lineFormat != null) {
            Paint nativePaint = paint.paint;
            float lineWidth = paint.lineFormat.getWidth();
            float effectiveWidth = Math.max(paint.baseWidth, lineWidth);
            PaintUtil.applyLineFormat(nativePaint, paint.lineFormat, effectiveWidth);
            PaintUtil.applyEffect(nativePaint, paint.blurStyle);
            PaintUtil.applyStyle(nativePaint, paint.paintStyle);
            if (paint.lineFormat != null) {
                // An arrow path is built only when the arrow exists, its spec is set and its head
                // is non-zero. The Path comes from the pool on first use and is reused until reset
                // recycles it.
                if (paint.lineFormat.getBeginArrow() != null && paint.beginArrowSpec != null && paint.lineFormat.getBeginArrow().getHead() != 0) {
                    if (paint.beginArrowPath == null) {
                        paint.beginArrowPath = paint.pool.getPath();
                    }
                    Path beginArrowBase = PaintUtil.arrowPath(paint.lineFormat.getBeginArrow());
                    if (beginArrowBase != null) {
                        paint.beginArrowPath.set(beginArrowBase);
                        Matrix beginMatrix = paint.arrowMatrix(paint.lineFormat.getBeginArrow(), paint.beginArrowSpec, effectiveWidth);
                        paint.beginArrowPath.transform(beginMatrix);
                        // The matrix is pooled, so it goes back as soon as the arrow path has been
                        // transformed.
                        paint.pool.recycle(beginMatrix);
                    }
                }
                if (paint.lineFormat.getEndArrow() != null && paint.endArrowSpec != null && paint.lineFormat.getEndArrow().getHead() != 0) {
                    if (paint.endArrowPath == null) {
                        paint.endArrowPath = paint.pool.getPath();
                    }
                    Path endArrowBase = PaintUtil.arrowPath(paint.lineFormat.getEndArrow());
                    if (endArrowBase != null) {
                        Matrix endMatrix = paint.arrowMatrix(paint.lineFormat.getEndArrow(), paint.endArrowSpec, effectiveWidth);
                        paint.endArrowPath.set(endArrowBase);
                        paint.endArrowPath.transform(endMatrix);
                        paint.pool.recycle(endMatrix);
                    }
                }
            }
            // The outline rectangle is pooled and obtained only once between resets.
            if (paint.outlineBounds == null) {
                paint.outlineBounds = paint.pool.obtainZeroRectF();
            }
            boolean boundsFromPath = false;
            if (paint.renderer != null && paint.renderer.currentNode != null) {
                // For these shape codes the outline bounds are measured from the built path
                // instead of the caller's bounds. The shape code is read through the helper's
                // renderer, which is why renderPath sets currentNode before calling here.
                switch (paint.renderer.currentNode.shapeCode) {
                    case 19:
                    case 95:
                    case 99:
                    case 240:
                    case 241:
                    case 242:
                    case 243:
                    case 244:
                    case 245:
                        boundsFromPath = true;
                        break;
                    default:
                        boundsFromPath = false;
                        break;
                }
            }
            // Null bounds, as drawRect passes, also fall back to the path's own bounds.
            if (boundsFromPath || bounds == null) {
                shapePath.computeBounds(paint.outlineBounds, false);
                paint.outlineBounds.set(paint.outlineBounds.left, paint.outlineBounds.top, paint.outlineBounds.right, paint.outlineBounds.bottom);
            } else {
                paint.outlineBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
            // Temporary rectangle used to merge each arrow's bounds into the outline bounds; it is
            // recycled after both arrows.
            RectF pathBounds = paint.pool.obtainZeroRectF();
            if (paint.beginArrowPath != null) {
                paint.beginArrowPath.computeBounds(pathBounds, false);
                PaintHelper.unionBounds(paint.outlineBounds, pathBounds);
            }
            if (paint.endArrowPath != null) {
                paint.endArrowPath.computeBounds(pathBounds, false);
                PaintHelper.unionBounds(paint.outlineBounds, pathBounds);
            }
            // Grows the bounds by half the stroke on every side, so a width of 4 adds 2 to each
            // edge.
            float halfWidth = effectiveWidth / 2.0f;
            paint.outlineBounds.set(paint.outlineBounds.left - halfWidth, paint.outlineBounds.top - halfWidth, paint.outlineBounds.right + halfWidth, paint.outlineBounds.bottom + halfWidth);
            paint.pool.recycle(pathBounds);
            // A GroupElement transform is painted through drawGroup, which also receives the
            // outline bounds; anything else is a plain path draw.
            if (paint.lineFormat.getTransform() instanceof GroupElement) {
                paint.drawGroup((GroupElement) paint.lineFormat.getTransform(), nativePaint, shapePath, paint.outlineBounds);
            } else {
                paint.canvas.drawPath(shapePath, nativePaint);
            }
            // Arrows are drawn after the line, so they land on top of it.
            if (paint.lineFormat != null) {
                if (paint.lineFormat.getBeginArrow() != null) {
                    paint.drawArrow(paint.lineFormat.getBeginArrow().getHead(), paint.beginArrowPath, paint.outlineBounds, effectiveWidth);
                }
                if (paint.lineFormat.getEndArrow() != null) {
                    paint.drawArrow(paint.lineFormat.getEndArrow().getHead(), paint.endArrowPath, paint.outlineBounds, effectiveWidth);
                }
            }
            // Clears the effect and style from the shared Paint, so the next shape does not
            // inherit them.
            PaintUtil.clearEffect(nativePaint);
            PaintUtil.clearStyle(nativePaint);
        }
    }

    /**
     * The scale argument becomes the helper's base width, the minimum stroke width used in
     * drawShape.
     */
    public final void attachCanvas(Canvas canvas, float scale) {
        this.canvas = canvas;
        canvas.setDrawFilter(this.drawFilter);
        this.pathBuilder.setCanvas(canvas);
        this.paintHelper.canvas = canvas;
        this.paintHelper.baseWidth = scale;
    }

    @Override
    public final void setPaint(BlurStyle style) {
        // The same blur style is shared by the outline stroke and the path builder.
        this.paintHelper.blurStyle = style;
        this.pathBuilder.setEffectStyle(style);
    }

    @Override
    public final void setStyle(ShapeElement2 style) {
        this.currentStyle = style;
    }

    @Override
    public final void drawPath(PathData path, float rotation) {
        if (path != null) {
            this.drawPathComputed(path, rotation);
        }
    }

    /**
     * Only a path marked usesEffects gets the stored line format, and only while that format is
     * visible. Only a typed path (shapeType other than 4) gets the current style, and only if that
     * style is drawable. The shared Path is reset before conversion because every shape reuses it.
     */
    @Override
    public final void renderPath(PathData path, float rotation, FloatRect bounds) {
        if (path != null) {
            LineFormat lineFormat;
            ShapeElement2 shape;
            if (path.usesEffects && this.effects != null && this.effects.isVisible()) {
                lineFormat = this.effects;
            } else {
                lineFormat = null;
            }
            ShapeElement2 baseStyle = this.currentStyle;
            int shapeType = path.shapeType;
            if (baseStyle != null && shapeType != 4 && baseStyle.isDrawable()) {
                shape = baseStyle;
            } else {
                shape = null;
            }
            this.pathBuilder.setShape(shape);
            this.pathBuilder.setRotation(rotation);
            this.paintHelper.lineFormat = lineFormat;
            this.path.reset();
            this.paintHelper.toPath(path, this.path);
            this.currentNode = path;
            this.drawShape(bounds, shapeType);
        }
    }

    /**
     * The rectangle becomes the current style, is added clockwise and is drawn as shape id 5.
     * Passing null bounds makes any outline take its bounds from the rectangle path.
     */
    @Override
    public final void drawRect(CroppedImageFill shape, float x, float y, float width, float height, float rotation) {
        if (shape != null) {
            this.currentStyle = shape;
            this.pathBuilder.setShape(shape);
            this.pathBuilder.setRotation(rotation);
            this.path.reset();
            this.path.addRect(x, y, x + width, y + height, Path.Direction.CW);
            this.drawShape(null, 5);
        }
    }

    @Override
    public final Object getCanvas() {
        return this.canvas;
    }

    /**
     * Estimates bounds by walking the segments and tracking the current point. Moves and lines add
     * their point, while quadratic and cubic segments hand the current point and their control
     * points to BezierBounds. Other segment types, and segments with no points, leave both the
     * bounds and the current point unchanged.
     */
    @Override
    public final void drawPathComputed(PathData path, float rotation) {
        if (path != null) {
            BoundsRect bounds;
            if (path == null) {
                bounds = null;
            } else {
                // Starts as an all-zero rectangle that each segment then expands.
                bounds = new BoundsRect(0.0f, 0.0f, 0.0f, 0.0f);
                FloatPoint current = new FloatPoint();
                for (int i = 0; i < path.segments.size(); i++) {
                    PathSegment2 segment = path.getSegment(i);
                    float[] points = segment.points;
                    if (points != null) {
                        switch (segment.segmentType) {
                            case 0:
                                current.x = points[0];
                                current.y = points[1];
                                BezierBounds.expandBounds(bounds, points[0], points[1]);
                                break;
                            case 1:
                                BezierBounds.expandBounds(bounds, points[0], points[1]);
                                current.x = points[0];
                                current.y = points[1];
                                break;
                            case 2:
                                {
                                    // Arc: either radii, start angle and sweep from the current point,
                                    // or an explicit start point followed by those four values.
                                    float startX = current.x;
                                    float startY = current.y;
                                    float radiusX;
                                    float radiusY;
                                    float startAngle;
                                    float endAngle;
                                    if (points.length == 4) {
                                        radiusX = points[0];
                                        radiusY = points[1];
                                        startAngle = points[2];
                                        endAngle = points[2] + points[3];
                                    } else {
                                        startX = points[0];
                                        startY = points[1];
                                        radiusX = points[2];
                                        radiusY = points[3];
                                        startAngle = points[4];
                                        endAngle = points[4] + points[5];
                                    }
                                    // The center lies one radius back from the start point along
                                    // the start angle, and the end lies one radius out from the
                                    // center at start plus sweep. For example, start (10,0), radii
                                    // 10 and 10, start angle 0 and sweep 90 give center (0,0) and
                                    // end (0,10). Only these two points widen the bounds, not the
                                    // arc's outermost points.
                                    float centerX = startX - (float) Math.cos(startAngle * 3.141592653589793 / 180.0) * radiusX;
                                    float centerY = startY - (float) Math.sin(startAngle * 3.141592653589793 / 180.0) * radiusY;
                                    float endX = radiusX * (float) Math.cos(endAngle * 3.141592653589793 / 180.0) + centerX;
                                    float endY = radiusY * (float) Math.sin(endAngle * 3.141592653589793 / 180.0) + centerY;
                                    BezierBounds.expandBounds(bounds, startX, startY);
                                    BezierBounds.expandBounds(bounds, endX, endY);
                                    current.x = endX;
                                    current.y = endY;
                                    break;
                                }
                            case 3:
                                BezierBounds.quadBounds(bounds, current.x, current.y, points[0], points[1], points[2], points[3]);
                                current.x = points[2];
                                current.y = points[3];
                                break;
                            case 4:
                                BezierBounds.cubicBounds(bounds, current.x, current.y, points[0], points[1], points[2], points[3], points[4], points[5]);
                                current.x = points[4];
                                current.y = points[5];
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            this.renderPath(path, rotation, bounds);
        }
    }

    @Override
    public final void setEffects(LineFormat lineFormat) {
        this.effects = lineFormat;
    }

    @Override
    public final void setFlags(boolean fillEnabled, boolean strokeEnabled, boolean shadowEnabled) {
        this.fillEnabled = fillEnabled;
        this.strokeEnabled = strokeEnabled;
        this.shadowEnabled = shadowEnabled;
        // The flags are mirrored into the path builder, which draws the fill, stroke and shadow
        // parts.
        this.pathBuilder.setRenderFlags(fillEnabled, strokeEnabled, shadowEnabled);
    }

    @Override
    public final LayoutSpec getTarget() {
        return this.target;
    }

    @Override
    public final void concatMatrix(float[] values) {
        // values follows the nine-entry layout of Matrix.setValues; a new Matrix is made on every
        // call.
        android.graphics.Matrix matrix = new Matrix();
        matrix.setValues(values);
        this.canvas.concat(matrix);
    }

    /**
     * Returns the pooled outline rectangle and arrow paths and nulls them, so drawShape obtains
     * fresh ones. It strips every effect from the shared Paint and restores the winding fill type.
     * The canvas and base width stay attached.
     */
    @Override
    public final void reset() {
        this.path.reset();
        this.path.setFillType(Path.FillType.WINDING);
        PaintHelper helper = this.paintHelper;
        helper.endArrowSpec = null;
        helper.beginArrowSpec = null;
        helper.lineFormat = null;
        helper.blurStyle = null;
        helper.paint.setMaskFilter(null);
        helper.paint.clearShadowLayer();
        helper.paint.setPathEffect(null);
        helper.paint.setColorFilter(null);
        helper.paint.setShader(null);
        helper.paint.setRasterizer(null);
        helper.paint.setXfermode(null);
        helper.paintStyle = null;
        helper.pool.recycle(helper.outlineBounds);
        helper.outlineBounds = null;
        helper.pool.recycle(helper.beginArrowPath);
        helper.beginArrowPath = null;
        helper.pool.recycle(helper.endArrowPath);
        helper.endArrowPath = null;
        this.pathBuilder.reset();
        this.target = null;
        this.currentStyle = null;
        this.effects = null;
        this.fillEnabled = false;
        this.strokeEnabled = false;
        this.shadowEnabled = false;
        this.rotation = 0.0f;
        this.clipSpec = null;
        this.pending = false;
    }

    @Override
    public final void restore() {
        // Each call must match an earlier save, as Canvas requires.
        this.canvas.restore();
    }

    @Override
    public final void rotate(float angle, float px, float py) {
        this.canvas.rotate(angle, px, py);
    }

    @Override
    public final void save() {
        this.canvas.save();
    }

    @Override
    public final void scale(float sx, float sy) {
        this.canvas.scale(sx, sy);
    }

    @Override
    public final void scale(float sx, float sy, float pivotX, float pivotY) {
        this.canvas.scale(sx, sy, pivotX, pivotY);
    }

    @Override
    public final void translate(float dx, float dy) {
        this.canvas.translate(dx, dy);
    }
}
