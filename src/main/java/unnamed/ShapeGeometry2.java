package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

final public class ShapeGeometry2 {
    public static final Path buildPath(DrawNode drawNode, float f, float f2) {
        Path path;
        PathData[] paths = drawNode.layoutAt(f, f2);
        // Returns null when there are no paths or every entry is null; later paths are merged into
        // the first.
        if (paths != null) {
            path = null;
            for (int i = 0; i < paths.length; i++) {
                PathData pathData = paths[i];
                if (pathData != null) {
                    PaintHelper paintHelper = new PaintHelper(null);
                    Path path2 = new Path();
                    paintHelper.toPath(pathData, path2);
                    if (path == null) {
                        path = path2;
                    } else {
                        path.addPath(path2);
                    }
                }
            }
        } else {
            path = null;
        }
        return path;
    }

    public static final FloatRect rotatedBounds(DrawNode drawNode, FloatRect bounds, float f) {
        FloatRect bounds2;
        // A zero angle or a null path returns the same bounds object, not a copy.
        if (f != 0.0f) {
            Path buildPath = buildPath(drawNode, bounds.width(), bounds.height());
            if (buildPath != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(f, bounds.centerX(), bounds.centerY());
                matrix.preTranslate(bounds.left, bounds.top);
                buildPath.transform(matrix);
                RectF rectF = new RectF();
                // Exact bounds of the rotated outline, not of its control points.
                buildPath.computeBounds(rectF, true);
                bounds2 = new FloatRect(rectF.left, rectF.top, rectF.right, rectF.bottom);
                return bounds2;
            }
        }
        bounds2 = bounds;
        return bounds2;
    }

    public static final PointF computeAnchorPoint(BaseStyle baseStyle, float f, FloatRect bounds, boolean z, boolean z2, BoolProps boolProps) {
        PointF pointF;
        float f2;
        float f3;
        if (baseStyle != null) {
            Float opacityOverride = baseStyle.getOpacityOverride();
            // An override is used as-is; otherwise the offset is a fraction of the size: 0.25 of
            // width 200 gives 50.
            float floatValue = opacityOverride != null ? opacityOverride.floatValue() : baseStyle.getOffsetX() * bounds.width();
            Float fadeOverride = baseStyle.getFadeOverride();
            float floatValue2 = fadeOverride != null ? fadeOverride.floatValue() : baseStyle.getOffsetY() * bounds.height();
            if (z) {
                int depth = baseStyle.getDepth();
                floatValue = depth == 1 ? baseStyle.getPaddingLeft() : -floatValue;
                floatValue2 = depth == 1 ? baseStyle.getPaddingTop() : -floatValue2;
            }
            // z2 negates both axes and skips boolProps entirely.
            if (z2) {
                floatValue = -floatValue;
                f2 = -floatValue2;
                f3 = floatValue;
            } else if (boolProps != null) {
                if (boolProps.isFlagV()) {
                    floatValue = -floatValue;
                }
                if (boolProps.isFlagW()) {
                    floatValue2 = -floatValue2;
                    float f4 = floatValue2;
                    f3 = floatValue;
                    f2 = f4;
                } else {
                    f2 = floatValue2;
                    f3 = floatValue;
                }
            } else {
                f2 = floatValue2;
                f3 = floatValue;
            }
            // Negative angles skip this, as does an invisible style.
            if ((baseStyle == null ? false : baseStyle.isVisible()) && f > 0.0f) {
                float[] fArr = {f3, f2};
                Matrix matrix = new Matrix();
                matrix.setRotate(-f);
                matrix.mapPoints(fArr);
                f3 = fArr[0];
                f2 = fArr[1];
            }
            pointF = new PointF(f3, f2);
        } else {
            pointF = null;
        }
        return pointF;
    }

    /**
     * Maps the four corners of a box at the origin, keeps their min/max, then shifts by the
     * source's top-left. E.g. a 2x scale of a 100x50 box at (10,10) gives (10,10,210,110).
     */
    public static final void transformBounds(float[] fArr, FloatRect bounds, FloatRect bounds2) {
        Matrix matrix = new Matrix();
        matrix.setValues(fArr);
        float[] fArr2 = {0.0f, 0.0f, bounds.width(), 0.0f, bounds.width(), bounds.height(), 0.0f, bounds.height()};
        matrix.mapPoints(fArr2);
        // Reads bounds.left and bounds.top after bounds2 is set, so bounds2 must be a different
        // object from bounds.
        bounds2.set(Math.min(Math.min(fArr2[0], fArr2[2]), Math.min(fArr2[4], fArr2[6])), Math.min(Math.min(fArr2[1], fArr2[3]), Math.min(fArr2[5], fArr2[7])), Math.max(Math.max(fArr2[0], fArr2[2]), Math.max(fArr2[4], fArr2[6])), Math.max(Math.max(fArr2[1], fArr2[3]), Math.max(fArr2[5], fArr2[7])));
        bounds2.offset(bounds.left, bounds.top);
    }

    /**
     * Slots follow Matrix.setValues row-major order: 0,4 scale; 1,3 skew; 2,5 translate; 6-8
     * perspective.
     */
    public static final float[] buildMatrixValues(BaseStyle baseStyle, FloatRect bounds, PointF pointF, float f, float f2, BoolProps boolProps) {
        float f3;
        float[] fArr = new float[9];
        fArr[0] = baseStyle.getSpacingScale();
        fArr[1] = baseStyle.getMarginLeft();
        fArr[2] = pointF.x;
        fArr[3] = baseStyle.getMarginTop();
        fArr[4] = baseStyle.getRatioScale();
        fArr[5] = pointF.y;
        float alphaScale = baseStyle.getAlphaScale();
        fArr[6] = FloatUtil.toFinite(baseStyle.getInsetLeft() / alphaScale);
        fArr[7] = FloatUtil.toFinite(baseStyle.getInsetTop() / alphaScale);
        fArr[8] = 1.0f;
        if (boolProps != null) {
            if (boolProps.isFlagV()) {
                fArr[1] = -fArr[1];
            }
            // Flags V and W both negate slot 1, so with both set it keeps its sign.
            if (boolProps.isFlagW()) {
                fArr[1] = -fArr[1];
                fArr[7] = -fArr[7];
                f3 = -f2;
                Matrix matrix = new Matrix();
                matrix.setValues(fArr);
                // The pivot sits at fraction f+0.5 of the size: f=0 on a width of 100 gives 50.
                float width = bounds.width() * (f + 0.5f);
                float height = bounds.height() * (f3 + 0.5f);
                Matrix matrix2 = new Matrix();
                // Translating by -pivot, applying the matrix and translating back makes the
                // transform act about the pivot.
                matrix2.setTranslate(-width, -height);
                matrix2.postConcat(matrix);
                Matrix matrix3 = new Matrix();
                matrix3.setTranslate(width, height);
                matrix2.postConcat(matrix3);
                matrix2.getValues(fArr);
                return fArr;
            }
        }
        f3 = f2;
        Matrix matrix4 = new Matrix();
        matrix4.setValues(fArr);
        float width2 = bounds.width() * (f + 0.5f);
        float height2 = bounds.height() * (f3 + 0.5f);
        Matrix matrix22 = new Matrix();
        matrix22.setTranslate(-width2, -height2);
        matrix22.postConcat(matrix4);
        Matrix matrix32 = new Matrix();
        matrix32.setTranslate(width2, height2);
        matrix22.postConcat(matrix32);
        matrix22.getValues(fArr);
        return fArr;
    }

    public static final float[] computeMatrix(BaseStyle baseStyle, DrawNode drawNode, FloatRect bounds, float f) {
        // A null drawNode means no flip flags.
        BoolProps flags = drawNode != null ? drawNode.getFlags() : null;
        PointF computeAnchorPoint = computeAnchorPoint(baseStyle, f, bounds, false, false, flags);
        FloatRect rotateAround = GeometryUtils.expandRotatedBounds(bounds, bounds.centerX(), bounds.centerY(), f);
        // Only a quarter of the growth from rotation is added per axis. E.g. 100 wide rotating to
        // 141 wide adds 10.25, a half-width of 60.25.
        float width = (rotateAround.width() - bounds.width()) / 4.0f;
        float height = rotateAround.height() - bounds.height();
        float width2 = (bounds.width() / 2.0f) + width;
        float height2 = (height / 4.0f) + (bounds.height() / 2.0f);
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        rotateAround.set(centerX - width2, centerY - height2, width2 + centerX, height2 + centerY);
        // baseStyle must not be null here, although computeAnchorPoint allows null.
        return buildMatrixValues(baseStyle, rotateAround, computeAnchorPoint, baseStyle.getInsetRight(), baseStyle.getInsetBottom(), flags);
    }

    /**
     * Each call returns a new PointF, so callers may change it. Codes outside 1-8 get (0, 0.5).
     */
    public static final PointF getAnchorPoint(int i) {
        PointF pointF;
        switch (i) {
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
