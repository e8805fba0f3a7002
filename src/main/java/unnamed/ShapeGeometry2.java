/*
 * Static helpers for the geometry of a drawn node: joining its laid-out path data into one Path,
 * bounds after rotation, an anchor offset, and a 3x3 matrix kept as nine floats. computeMatrix
 * drives the main chain: it reads the node's flags, gets the anchor from computeAnchorPoint,
 * resizes the bounds with GeometryUtils.expandRotatedBounds, and hands them to buildMatrixValues,
 * which applies the matrix about a pivot. rotatedBounds relies on buildPath, and transformBounds
 * maps a box through a nine-value matrix. No state is shared; each call allocates its own Matrix
 * objects.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

final public class ShapeGeometry2 {
    /**
     * Returns null when layoutAt returns null or every entry is null; otherwise the first non-null
     * entry's path becomes the result and each later one is appended to it with addPath.
     */
    public static final Path buildPath(DrawNode drawNode, float width, float height) {
        Path path;
        PathData[] paths = drawNode.layoutAt(width, height);
        if (paths != null) {
            path = null;
            for (int i = 0; i < paths.length; i++) {
                PathData pathData = paths[i];
                if (pathData != null) {
                    PaintHelper paintHelper = new PaintHelper(null);
                    Path entryPath = new Path();
                    paintHelper.toPath(pathData, entryPath);
                    if (path == null) {
                        path = entryPath;
                    } else {
                        path.addPath(entryPath);
                    }
                }
            }
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Zero rotation, or a null path, returns the same bounds object unchanged.
     */
    public static final FloatRect rotatedBounds(DrawNode drawNode, FloatRect bounds, float rotation) {
        if (rotation != 0.0f) {
            Path path = buildPath(drawNode, bounds.width(), bounds.height());
            if (path != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation, bounds.centerX(), bounds.centerY());
                // preTranslate runs before the rotation, so the path laid out from 0,0 is first
                // moved to bounds.left/top and then rotated about the box's centre; computeBounds
                // with true gives the exact box of the rotated outline.
                matrix.preTranslate(bounds.left, bounds.top);
                path.transform(matrix);
                RectF rectF = new RectF();
                path.computeBounds(rectF, true);
                return new FloatRect(rectF.left, rectF.top, rectF.right, rectF.bottom);
            }
        }
        return bounds;
    }

    /**
     * Returns null for a null baseStyle. Each axis uses its override when non-null, else a
     * fraction of the size: getOffsetX 0.25 on a width of 200 gives 50.
     */
    public static final PointF computeAnchorPoint(BaseStyle baseStyle, float rotation, FloatRect bounds, boolean isMirror, boolean isInner, BoolProps boolProps) {
        PointF pointF;
        float y;
        float x;
        if (baseStyle != null) {
            Float opacityOverride = baseStyle.getOpacityOverride();
            float offsetX = opacityOverride != null ? opacityOverride.floatValue() : baseStyle.getOffsetX() * bounds.width();
            Float fadeOverride = baseStyle.getFadeOverride();
            float offsetY = fadeOverride != null ? fadeOverride.floatValue() : baseStyle.getOffsetY() * bounds.height();
            if (isMirror) {
                int depth = baseStyle.getDepth();
                // With depth 1 the padding values replace the offsets outright; any other depth
                // negates them.
                offsetX = depth == 1 ? baseStyle.getPaddingLeft() : -offsetX;
                offsetY = depth == 1 ? baseStyle.getPaddingTop() : -offsetY;
            }
            // isInner negates both axes and skips boolProps entirely.
            if (isInner) {
                offsetX = -offsetX;
                y = -offsetY;
                x = offsetX;
            } else if (boolProps != null) {
                // Flag V negates x and flag W negates y; both W branches otherwise copy the
                // offsets into x and y in the same way.
                if (boolProps.isFlagV()) {
                    offsetX = -offsetX;
                }
                if (boolProps.isFlagW()) {
                    offsetY = -offsetY;
                    x = offsetX;
                    y = offsetY;
                } else {
                    y = offsetY;
                    x = offsetX;
                }
            } else {
                y = offsetY;
                x = offsetX;
            }
            // Only a positive rotation is undone: the point is turned by -rotation about the
            // origin, so (10, 0) with rotation 90 becomes about (0, -10).
            if ((baseStyle == null ? false : baseStyle.isVisible()) && rotation > 0.0f) {
                float[] point = {x, y};
                Matrix matrix = new Matrix();
                matrix.setRotate(-rotation);
                matrix.mapPoints(point);
                x = point[0];
                y = point[1];
            }
            pointF = new PointF(x, y);
        } else {
            pointF = null;
        }
        return pointF;
    }

    /**
     * Corners of a box with the size of bounds at the origin are mapped, out takes the min/max of
     * the four results, then shifts by bounds.left/top; an identity matrix with bounds
     * (10,20,110,70) gives out (10,20,110,70). values needs nine entries.
     */
    public static final void transformBounds(float[] values, FloatRect bounds, FloatRect out) {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        float[] corners = {0.0f, 0.0f, bounds.width(), 0.0f, bounds.width(), bounds.height(), 0.0f, bounds.height()};
        matrix.mapPoints(corners);
        out.set(Math.min(Math.min(corners[0], corners[2]), Math.min(corners[4], corners[6])), Math.min(Math.min(corners[1], corners[3]), Math.min(corners[5], corners[7])), Math.max(Math.max(corners[0], corners[2]), Math.max(corners[4], corners[6])), Math.max(Math.max(corners[1], corners[3]), Math.max(corners[5], corners[7])));
        out.offset(bounds.left, bounds.top);
    }

    /**
     * Fills a row-major 3x3: entries 0-2 are the first row, 3-5 the second, 6-8 the third, with
     * the anchor as the translation column. baseStyle and pointF must be non-null.
     */
    public static final float[] buildMatrixValues(BaseStyle baseStyle, FloatRect bounds, PointF pointF, float fractionX, float fractionY, BoolProps boolProps) {
        float signedFractionY;
        float[] values = new float[9];
        values[0] = baseStyle.getSpacingScale();
        values[1] = baseStyle.getMarginLeft();
        values[2] = pointF.x;
        values[3] = baseStyle.getMarginTop();
        values[4] = baseStyle.getRatioScale();
        values[5] = pointF.y;
        float alphaScale = baseStyle.getAlphaScale();
        values[6] = FloatUtil.toFinite(baseStyle.getInsetLeft() / alphaScale);
        values[7] = FloatUtil.toFinite(baseStyle.getInsetTop() / alphaScale);
        values[8] = 1.0f;
        // Flag W negates entry 1 again, so with both V and W set it keeps its original sign; W
        // also negates entry 7 and the vertical pivot fraction.
        if (boolProps != null) {
            if (boolProps.isFlagV()) {
                values[1] = -values[1];
            }
            if (boolProps.isFlagW()) {
                values[1] = -values[1];
                values[7] = -values[7];
                signedFractionY = -fractionY;
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                // The pivot sits at fraction fractionX+0.5 of the size: fractionX=0 on a width of 100 gives 50.
                float pivotX = bounds.width() * (fractionX + 0.5f);
                float pivotY = bounds.height() * (signedFractionY + 0.5f);
                Matrix pivoted = new Matrix();
                // Translate by minus pivot, then M, then translate back: M ends up acting about
                // the pivot instead of the origin.
                pivoted.setTranslate(-pivotX, -pivotY);
                pivoted.postConcat(matrix);
                Matrix translateBack = new Matrix();
                translateBack.setTranslate(pivotX, pivotY);
                pivoted.postConcat(translateBack);
                pivoted.getValues(values);
                return values;
            }
        }
        // Without flag W the vertical fraction keeps its sign and the same pivot wrapping follows.
        signedFractionY = fractionY;
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        float pivotX = bounds.width() * (fractionX + 0.5f);
        float pivotY = bounds.height() * (signedFractionY + 0.5f);
        Matrix pivoted = new Matrix();
        pivoted.setTranslate(-pivotX, -pivotY);
        pivoted.postConcat(matrix);
        Matrix translateBack = new Matrix();
        translateBack.setTranslate(pivotX, pivotY);
        pivoted.postConcat(translateBack);
        pivoted.getValues(values);
        return values;
    }

    /**
     * baseStyle must be non-null here, since its insets are read directly and a null anchor
     * reaches buildMatrixValues. Mirror and inner are both off for the anchor.
     */
    public static final float[] computeMatrix(BaseStyle baseStyle, DrawNode drawNode, FloatRect bounds, float rotation) {
        BoolProps flags = drawNode != null ? drawNode.getFlags() : null;
        PointF anchor = computeAnchorPoint(baseStyle, rotation, bounds, false, false, flags);
        FloatRect rotateAround = GeometryUtils.expandRotatedBounds(bounds, bounds.centerX(), bounds.centerY(), rotation);
        // Each half extent grows by a quarter of the rotation growth: bounds 100x50 expanded to
        // 120x90 give halves 55 and 35, so a 110x70 box around the same centre.
        float width = (rotateAround.width() - bounds.width()) / 4.0f;
        float height = rotateAround.height() - bounds.height();
        float halfWidth = (bounds.width() / 2.0f) + width;
        float halfHeight = (height / 4.0f) + (bounds.height() / 2.0f);
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        rotateAround.set(centerX - halfWidth, centerY - halfHeight, halfWidth + centerX, halfHeight + centerY);
        return buildMatrixValues(baseStyle, rotateAround, anchor, baseStyle.getInsetRight(), baseStyle.getInsetBottom(), flags);
    }

    /**
     * Codes 1 to 8 give offsets of 0 or ±0.5 per axis; any other code, including 0 and negatives,
     * falls to (0, 0.5).
     */
    public static final PointF getAnchorPoint(int code) {
        PointF pointF;
        switch (code) {
            case 1:
                pointF = new PointF(-0.5f, 0.5f);
                break;
            case 2:
                pointF = new PointF(0.5f, 0.5f);
                break;
            case 3:
                pointF = new PointF(0.0f, 0.0f);
                break;
            case 4:
                pointF = new PointF(-0.5f, 0.0f);
                break;
            case 5:
                pointF = new PointF(0.5f, 0.0f);
                break;
            case 6:
                pointF = new PointF(0.0f, -0.5f);
                break;
            case 7:
                pointF = new PointF(-0.5f, -0.5f);
                break;
            case 8:
                pointF = new PointF(0.5f, -0.5f);
                break;
            default:
                pointF = new PointF(0.0f, 0.5f);
                break;
        }
        return pointF;
    }
}
