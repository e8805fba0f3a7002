/*
 * Computes geometry for a drawable element and its effect: merged outline paths, rotated bounds,
 * and bounds grown for stroke, fill offset and effect placement. It also builds 3x3 transforms as
 * nine floats in android.graphics.Matrix value order. computeLayerBounds chains expandForStroke,
 * the fill offset, then either an outer-shadow matrix or anchored effect offsets. Offsets come
 * from computeAnchorPoint and matrices from buildAnchorMatrix or buildShapeMatrix. transformBounds
 * turns a matrix into an axis-aligned box. All methods are static and keep no state.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class LayerGeometry {
    /**
     * Appends every non-null shape onto the first non-null Path. Returns null when getShapes gives
     * null or only null entries.
     */
    public static final Path buildShapePath(Element element, float boundWidth, float boundHeight) {
        Path result;
        Path2[] shapes = element.getShapes(boundWidth, boundHeight);
        result = null;
        if(shapes != null) {
            int i;
            for(i = 0; i < shapes.length; ++i) {
                Path2 shape = shapes[i];
                if(shape != null) {
                    Path path = new Path(shape);
                    if(result != null) {
                        result.addPath(path);
                    }
                    else {
                        result = path;
                    }
                }
            }
        }

        return result;
    }

    /**
     * An absolute offset wins; otherwise the relative offset is multiplied by the bounds size, so
     * 0.1 of a 200-wide element gives 20. When mirrored, anchor type 1 takes the mirror offsets
     * and other types negate. An inner shadow negates both axes and ignores flips; otherwise each
     * flip negates one axis. Returns null only for a null style.
     */
    public final static PointF computeAnchorPoint(EffectStyle effectStyle, float rotation, FloatRect elementBounds, boolean isMirror, boolean isInnerShadow, FlipState flipState) {
        if(effectStyle == null) {
            return null;
        }

        Float effectStyleOffsetX = effectStyle.getOffsetX();
        if(effectStyleOffsetX == null) {
            effectStyleOffsetX = Float.valueOf(effectStyle.getRelativeOffsetX() * elementBounds.width());
        }

        Float effectStyleOffsetY = effectStyle.getOffsetY();
        if(effectStyleOffsetY == null) {
            effectStyleOffsetY = Float.valueOf(effectStyle.getRelativeOffsetY() * elementBounds.height());
        }

        if(isMirror) {
            int anchor = effectStyle.getAnchorType();
            effectStyleOffsetX =  anchor == 1? effectStyle.getMirrorOffsetX() : -effectStyleOffsetX;
            effectStyleOffsetY =  anchor == 1? effectStyle.getMirrorOffsetY() : -effectStyleOffsetY;
        }

        if(isInnerShadow) {
            effectStyleOffsetX = -effectStyleOffsetX;
            effectStyleOffsetY = -effectStyleOffsetY;
        } else {
            if(flipState != null) {
                if(flipState.isFlipH()) {
                    effectStyleOffsetX = -effectStyleOffsetX;
                }

                if(flipState.isFlipV()) {
                    effectStyleOffsetY = -effectStyleOffsetY;
                }
            }
        }

        float offsetX = effectStyleOffsetX;
        float offsetY = effectStyleOffsetY;
        boolean rotationCompensated = false;

        if(effectStyle != null) {
            rotationCompensated = effectStyle.isRotationCompensated();
        }

        // Undo the element rotation so the offset keeps its direction
        if(rotation > 0f && rotationCompensated) {
            float[] unrotated = new float[]{offsetX, offsetY};
            Matrix unrotate = new Matrix();
            // Only positive rotations are compensated. Rotating by -rotation moves the offset into
            // the element's unrotated frame: (10, 0) with rotation 90 becomes (0, -10).
            unrotate.setRotate(-rotation);
            unrotate.mapPoints(unrotated);

            offsetX = unrotated[0];
            offsetY = unrotated[1];
        }

        return new PointF(offsetX, offsetY);
    }

    /**
     * Grows calcBounds in place, so each step starts from the already grown box: stroke first,
     * then the fill offset on every side, then the effect box. With stroke growth 5 and fill
     * offset 2, a 0..100 box becomes -7..107.
     */
    public static final FloatRect computeLayerBounds(Element element, FloatRect elementBounds) {
        FloatRect calcBounds = element.calculateBounds(elementBounds);

        FloatRect strokeBounds = expandForStroke(element, calcBounds);
        if(strokeBounds != null) {
            calcBounds.unionWith(strokeBounds);
        }

        FillProperties fill = element.getFillProperties();
        FloatRect fillBounds = null;

        if(fill != null) {
            int offset = fill.getOffset();
            fillBounds = new FloatRect(calcBounds.left - offset, calcBounds.top - offset, calcBounds.right + offset, offset + calcBounds.bottom);
        }

        if(fillBounds != null) {
            calcBounds.unionWith(fillBounds);
        }

        EffectStyle effectStyle = element.getEffectStyle();
        FloatRect effectBounds = null;

        if(effectStyle != null) {
            effectBounds = new FloatRect(calcBounds);

            // Only an outer shadow changes the effect box. Its matrix, pivoted at the point for
            // the shadow position, transforms calcBounds into effectBounds; other shadow modes
            // leave effectBounds a plain copy.
            if(effectStyle.isShadow()) {
                ShadowStyle shadow = (ShadowStyle) effectStyle;
                ShadowMode shadowMode = shadow.getShadowMode();

                if(shadowMode != null) {
                    if (shadowMode == ShadowMode.Outer) {
                        PointF startPoint = computeAnchorPoint(shadow, element.getRotation(), calcBounds, false, shadow.getShadowMode() == ShadowMode.Inner, null);
                        PointF p = anchorPointForPosition(shadow.getPosition());
                        transformBounds(buildAnchorMatrix(shadow, calcBounds, startPoint, p.x, p.y, null), calcBounds, effectBounds);
                    }
                }
            }
            else {
                int effectAnchorType = effectStyle.getAnchorType();
                // Anchor types 0, 1 and 5 shift the copy by the offset, and 1 and 5 also union in
                // a copy shifted by the mirror offset. Types 2 to 4 overwrite the box with the
                // matrix-transformed one. Any other type leaves the copy unchanged.
                if(effectAnchorType == 0 || effectAnchorType == 1 || effectAnchorType == 5) {
                    PointF pAnchor = computeAnchorPoint(effectStyle, element.getRotation(), calcBounds, false, false, null);
                    effectBounds.offset(pAnchor.x, pAnchor.y);
                }

                if(effectAnchorType == 1 || effectAnchorType == 5) {
                    PointF pAnchorMirror = computeAnchorPoint(effectStyle, element.getRotation(), calcBounds, true, false, null);
                    FloatRect mirrorBounds = new FloatRect(calcBounds);
                    mirrorBounds.offset(pAnchorMirror.x, pAnchorMirror.y);
                    effectBounds.unionWith(mirrorBounds);
                }

                if(effectAnchorType == 2 || effectAnchorType == 3 || effectAnchorType == 4) {
                    transformBounds(buildShapeMatrix(effectStyle, null, calcBounds, element.getRotation()), calcBounds, effectBounds);
                }
            }
        }

        if(effectBounds != null) {
            calcBounds.unionWith(effectBounds);
        }

        return calcBounds;
    }

    /**
     * Zero rotation, or an element without shapes, returns the same instance. Otherwise the
     * rotated outline's exact bounds come back as a new FloatRect.
     */
    public final static FloatRect rotateBounds(Element element, FloatRect originalBounds, float boundsRotation) {
        if(boundsRotation != 0f) {
            Path extPath = buildShapePath(element, originalBounds.width(), originalBounds.height());
            if(extPath != null) {
                // The path is built at the origin with the bounds' size, so it is moved to the
                // bounds' position before being rotated about their centre.
                extPath.offset(originalBounds.left, originalBounds.top);
                Matrix matrix = new Matrix();
                matrix.setRotate(boundsRotation, originalBounds.centerX(), originalBounds.centerY());
                extPath.transform(matrix);

                RectF out = new RectF();
                extPath.computeBounds(out, true);
                originalBounds = new FloatRect(out.left, out.top, out.right, out.bottom);
            }
        }

        return originalBounds;
    }

    /**
     * Maps the four corners of a bounds-sized box placed at the origin, takes their axis-aligned
     * extent, then shifts the result by the bounds' top-left. A pure 2x scale on a 100x50 box at
     * (10, 20) gives 10..210 by 20..120.
     */
    private static final void transformBounds(float[] matrix, FloatRect bounds, FloatRect result) {
        Matrix t = new Matrix();
        t.setValues(matrix);

        float[] points = new float[]{0f, 0f, bounds.width(), 0f, bounds.width(), bounds.height(), 0f, bounds.height()};
        t.mapPoints(points);

        float x1 = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
        float y1 = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
        float x2 = Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
        float y2 = Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));

        result.set(x1, y1, x2, y2);
        result.offset(bounds.left, bounds.top);
    }

    /**
     * Row-major affine values: the style's scale and skew, with the anchor as translation.
     * Perspective terms are divided by the perspective scale. The pivot is relative to the box
     * centre, as anchorPointForPosition produces it, so pivotX 0.5 on a 200-wide box gives mW =
     * 200, the right edge.
     */
    public static final float[] buildAnchorMatrix(EffectStyle effectStyle, FloatRect bounds, PointF anchor, float pivotX, float pivotY, FlipState flipState) {
        float[] matrixValues = new float[]{effectStyle.getScaleX(), effectStyle.getSkewX(), anchor.x, effectStyle.getSkewY(), effectStyle.getScaleY(), anchor.y, 0f, 0f, 1f};

        float scale = effectStyle.getPerspectiveScale();
        matrixValues[6] = FloatUtil.toFinite(effectStyle.getPerspectiveX()/ scale);
        matrixValues[7] = FloatUtil.toFinite(effectStyle.getPerspectiveY()/ scale);

        // A horizontal flip negates the x skew term. A vertical flip negates it too, along with
        // the y perspective term and the pivot y, so both flips together leave the x skew
        // unchanged.
        if(flipState != null) {
            if(flipState.isFlipH()) {
                matrixValues[1] = -matrixValues[1];
            }

            if(flipState.isFlipV()) {
                matrixValues[1] = -matrixValues[1];
                matrixValues[7] = -matrixValues[7];
                pivotY = -pivotY;
            }
        }

        Matrix matrix = new Matrix();
        matrix.setValues(matrixValues);

        // Apply the matrix around the pivot point
        float mW = (bounds.width() * (pivotX + 0.5f));
        float mH = (bounds.height() * (pivotY + 0.5f));
        Matrix t1 = new Matrix();
        t1.setTranslate(-mW, -mH);
        // translate(-m), then the style matrix, then translate(+m): scale and skew act about the
        // pivot, which moves only by the anchor translation.
        t1.postConcat(matrix);

        Matrix t0 = new Matrix();
        t0.setTranslate(mW, mH);
        t1.postConcat(t0);

        t1.getValues(matrixValues);
        return matrixValues;
    }

    /**
     * The anchor offset respects the element's flip state when an element is given. The matrix is
     * built over a box centred on bounds, sized between the bounds and their rotated extent.
     */
    public final static float[] buildShapeMatrix(EffectStyle effectStyle, Element element, FloatRect bounds, float rotation) {
        FlipState flipState = element != null ? element.getFlipState() : null;
        PointF anchor = computeAnchorPoint(effectStyle, rotation, bounds, false, false, flipState);

        FloatRect curBounds = GeometryUtils.expandRotatedBounds(bounds, bounds.centerX(), bounds.centerY(), rotation);

        // Grow the bounds halfway towards the rotated bounds
        float scaleW = bounds.width()/2 + (curBounds.width()-bounds.width())/4;
        float scaleH = bounds.height()/2 + (curBounds.height()-bounds.height())/4;

        float cX = bounds.centerX();
        float cY = bounds.centerY();
        // Reuses the rotated-bounds object, re-centred on the original centre. Width 100 with a
        // rotated extent of 140 gives scaleW = 50 + 40/4 = 60, a 120-wide box.
        curBounds.set(cX-scaleW, cY-scaleH, cX+scaleW, cY+scaleH);

        return buildAnchorMatrix(effectStyle, curBounds, anchor, effectStyle.getPivotX(), effectStyle.getPivotY(), flipState);
    }

    /**
     * Without a stroke, returns the same instance. Otherwise returns a new FloatRect grown on every
     * side by half the stroke width plus the larger cap extent. For example, width 4 with a cap
     * extent of 3 grows each side by 5.
     */
    public final static FloatRect expandForStroke(Element element, FloatRect bounds) {
        LineStyle stroke = element.getLineStyle();

        if(stroke != null) {
            float radius = stroke.getWidth()/ 2.0f;
            float capRadius = 0f;

            // Each arrow head measures its extent from the half width, and only the larger of the
            // two widens the box.
            ArrowHead beginCap = stroke.getPrimaryShape();
            if(beginCap != null) {
                capRadius = beginCap.getExtent(radius);
            }

            ArrowHead endCap = stroke.getSecondaryShape();
            if(endCap != null) {
                float endRadius = endCap.getExtent(radius);
                if(endRadius > capRadius) {
                    capRadius = endRadius;
                }
            }

            bounds = new FloatRect(bounds.left - (radius + capRadius), bounds.top - (radius + capRadius), bounds.right + (radius + capRadius), bounds.bottom + (radius + capRadius));
        }

        return bounds;
    }

    /**
     * Maps a position code to a point relative to the box centre, half a size in each direction,
     * with y pointing down. 7, 6 and 8 are the top row from left to right, 4, 3 and 5 the middle
     * row, and 1 and 2 the bottom corners. Any other code falls to bottom centre (0, 0.5).
     */
    public final static PointF anchorPointForPosition(int position) {
        switch(position) {
            case 7: {
                return new PointF(-0.5f, -0.5f);
            }
            case 6: {
                return new PointF(0f, -0.5f);
            }
            case 8: {
                return new PointF(0.5f, -0.5f);
            }
            case 4: {
                return new PointF(-0.5f, 0f);
            }
            case 3: {
                return new PointF(0f, 0f);
            }
            case 5: {
                return new PointF(0.5f, 0f);
            }
            case 1: {
                return new PointF(-0.5f, 0.5f);
            }
            case 2: {
                return new PointF(0.5f, 0.5f);
            }
        }

        return new PointF(0f, 0.5f);
    }
}
