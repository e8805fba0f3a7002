/*
 * Warps a rendered text bitmap along an elliptical arch by building a vertex grid for
 * Canvas.drawBitmapMesh, and maps text geometry into an output rectangle. The arch constructor
 * doubles the size, then buildMesh or buildRotatedMesh fills meshVerts by sampling ellipses whose
 * semi-axes change row by row, spacing points by equal arc length through placeArcPoints. A bitmap
 * from createBitmap or createRotatedBitmap must exist before draw, which halves the canvas scale
 * to cancel the doubling. The text constructor keeps paragraph runs, their Layouts and offsets,
 * from which computeTextBounds and computeOutputBounds give the source and target rectangles that
 * applyTransform and transformLayoutData map between.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;

import java.util.List;

public final class CurvedTextMesh {

    /**
     * Degrees. Only 90 and 270 get special handling; any other value is treated as no rotation.
     */
    int rotation;

    @SuppressWarnings("WeakerAccess")
    public CurvedTextMesh(int width, int height, float archHeight, ArchConfig style,
                          int rotation) {
        // Sizes are doubled here and halved back in draw, so the mesh is built at twice the
        // drawing resolution.
        this.width = (int) (width * 2.0f);
        this.height = (int) (height * 2.0f);

        int max_gridSize = 60;
        // Grid density follows the requested pixel size but is capped at 120 columns and 60 rows;
        // a 50 by 30 request gives 50 by 30 cells.
        gridCols = width >= max_gridSize * 2 ? max_gridSize * 2 : width;
        gridRows = height >= max_gridSize ? max_gridSize : height;

        this.archHeight = (int) (archHeight * 2.0f);

        // C by R cells have (C+1)(R+1) vertices, each stored as an x,y pair, hence the shift. For
        // example, 120 by 60 cells need 7381 vertices and 14762 floats.
        final int totalPoints = (gridCols + 1) * (gridRows + 1);
        meshVerts = new float[totalPoints << 1];

        this.archStyle = style;

        this.rotation = rotation;
    }

    private List<TextParagraph> textRuns;
    private List<Layout> layouts;
    private List<PointF> offsets;

    /**
     * Used for bounds and layout-data mapping. Sizes stay undoubled, and no arch style or grid is
     * set, although buildMesh and draw read archStyle.
     */
    public CurvedTextMesh(int width, int height, int rotation,
                          List<TextParagraph> textRuns,
                          List<Layout> layouts,
                          List<PointF> offsets) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.textRuns = textRuns;
        this.layouts = layouts;
        this.offsets = offsets;
    }

    /**
     * Spreads the given points evenly by arc length along an ellipse with semi-axes halfWidth and
     * halfHeight. tableSine holds sin² of each sampled angle, followed by the start angle and the
     * angle step. The ellipse's speed at angle t is sqrt(a²sin²t + b²cos²t), so each segment
     * length is that speed times the step, with 1 - sin² standing for cos². Nothing is written for
     * an empty array or a table shorter than four entries.
     */
    private static void placeArcPoints(PointF[] vertIdsDownArch, float[] tableSine,
                                       float halfWidth, float halfHeight) {
        if (vertIdsDownArch != null && vertIdsDownArch.length != 0
                && tableSine != null && tableSine.length >= 3 + 1) {
            int pointCount = vertIdsDownArch.length;
            float pathLength = 0.0f;
            int lastSignLineIndex = tableSine.length - 2;
            float[] partLength = new float[lastSignLineIndex];

            // The walk starts at the table's start angle and the first point sits exactly there;
            // angle π gives (-halfWidth, 0).
            float x = tableSine[lastSignLineIndex];
            int x_dir = +1;
            float x_inc = tableSine[lastSignLineIndex + 1];
            x_inc *= x_dir;
            float x_incAbs = Math.abs(x_inc);

            for (int i = 0; i < lastSignLineIndex; i++) {
                double sinOfxAxis = tableSine[i];
                partLength[i] = (float) Math.sqrt(sinOfxAxis * (halfWidth * halfWidth)
                        + (1.0 - sinOfxAxis) * (halfHeight * halfHeight)) * x_incAbs;
                pathLength += partLength[i];
            }
            // Target gap between neighbouring points: 11 points over a path of length 100 are 10
            // apart.
            float dl = pathLength / (pointCount - 1);

            vertIdsDownArch[0].x = (float) (halfWidth * Math.cos(x));
            vertIdsDownArch[0].y = (float) (halfHeight * Math.sin(x));

            float lwidth = 0f;
            int i = 0;
            // i is shared across points, so segments are consumed in order and never revisited.
            // Segments are added until the accumulated length reaches the gap, then the angle is
            // pulled back in proportion to the overshoot, which carries into the next gap.
            for (int p = 1; p < pointCount; p++) {
                for (; i < lastSignLineIndex; i++) {
                    if (lwidth < dl) {
                        lwidth += partLength[i];
                        x += x_inc;
                    } else {
                        float arcX = x - (lwidth - dl) * x_inc / partLength[i];
                        lwidth -= dl;
                        vertIdsDownArch[p].x = (float) (halfWidth * Math.cos(arcX));
                        vertIdsDownArch[p].y = (float) (halfHeight * Math.sin(arcX));
                        break;
                    }
                }
                // Once the table is exhausted, the remaining points fall on the last sampled
                // angle.
                if (i == lastSignLineIndex) {
                    vertIdsDownArch[p].x = (float) (halfWidth * Math.cos(x));
                    vertIdsDownArch[p].y = (float) (halfHeight * Math.sin(x));
                }
            }
        }
    }

    /**
     * Built on first use and kept, so later builds reuse the first table.
     */
    private float[] sineTable;
    private float archHeight;

    /**
     * Samples 200 angles from π toward inc_end in equal steps and stores sin² of each, then
     * appends π and the step for placeArcPoints. The walk always starts at π: an end of 0 gives a
     * step of -π/200, and 2π gives +π/200. An end equal to π yields null, and placeArcPoints then
     * leaves the points untouched.
     */
    private static float[] buildSineTable(float inc_start, float inc_end) {
        float[] tableSineGravity = null;
        if ((float) Math.PI != inc_end) {
            tableSineGravity = new float[200 + 2];
            final float x_inc = (inc_end - (float) Math.PI) / 200;

            float y = (float) Math.PI ;
            int i = 0;
            for (; i < 200; i++) {
                tableSineGravity[i] = (float) Math.sin(y);
                tableSineGravity[i] *= tableSineGravity[i];
                y += x_inc;
            }
            tableSineGravity[i++] = (float) Math.PI;
            tableSineGravity[i++] = x_inc;
        }
        return tableSineGravity;
    }

    /**
     * Upper arch: angles run from π down to 0, so sin is positive and each row traces the top half
     * of an ellipse centred horizontally.
     */
    private void buildArchUpMesh() {
        final int archStartPI = 1;
        final int archEndPI = 0;

        if (sineTable == null) {
            sineTable = buildSineTable(archStartPI * (float) Math.PI, archEndPI * (float) Math.PI);
        }

        PointF[] vertIdsDownArch = new PointF[gridCols + 1];
        for (int i = 0; i < vertIdsDownArch.length; i++) {
            vertIdsDownArch[i] = new PointF();
        }

        final float half_width = (width/ 2);
        final float half_height = (height/ 2);

        for (int y = 0; y <= gridRows; y++) {
            // height*y/gridRows is integer division, so row positions are truncated to whole
            // pixels; 250*1/60 gives 4.
            final float h_t = height * y / gridRows;

            // Rows below archHeight do not shrink the ellipse further. Their excess becomes
            // cacheHeight and is added to y as a plain downward shift.
            float cacheHeight = 0f;
            if (h_t > archHeight) {
                cacheHeight = h_t - archHeight;
            }

            // The vertical semi-axis falls linearly from half the height at the top row to a
            // quarter of the height at archHeight, and h_x keeps the same proportion. With height
            // 200 and archHeight 100, the row at 100 gets h_y 100 - 100*200/400 = 50.
            final float h_y = half_height
                    - ((h_t - cacheHeight) * (height / (2 * 2 * archHeight)));
            final float h_x = half_width * h_y / half_height ;

            placeArcPoints(vertIdsDownArch, sineTable, h_x, h_y);

            for (int x = 0; x <= gridCols; x++) {
                final int index = (((gridCols + 1) * y + x) << 1);
                final float pLeft = vertIdsDownArch[x].x ;
                final float pTop = vertIdsDownArch[x].y ;

                // Ellipse points are centred on the mesh, and y is flipped because screen y grows
                // downward.
                float x_t = (pLeft + width / 2);
                float y_t = (half_height - pTop);

                meshVerts[index] = x_t;
                meshVerts[index + 1] = y_t + cacheHeight;
            }
        }
    }

    /**
     * Lower arch: angles run from π to 2π, so sin is negative and each row traces the bottom half
     * of an ellipse.
     */
    private void buildArchDownMesh() {
        final int archStartPI = 1;
        final int archEndPI = 2;

        if (sineTable == null) {
            sineTable = buildSineTable(archStartPI * (float) Math.PI, archEndPI * (float) Math.PI);
        }

        PointF[] vertIdsDownArch = new PointF[gridCols + 1];
        for (int i = 0; i < vertIdsDownArch.length; i++) {
            vertIdsDownArch[i] = new PointF();
        }

        final float half_width = (width / 2);
        final float half_height = (height / 2);

        for (int y = 0; y <= gridRows; y++) {
            final float h_t = height * y / gridRows;

            float cacheHeight = 0f;
            if (h_t > archHeight) {
                cacheHeight = h_t - archHeight;
            }
            // Inverse of the upper arch: the semi-axis grows from a quarter of the height at the
            // top row to half at archHeight. With height 200 and archHeight 100, h_y is 50 at row
            // 0 and 100 at row 100.
            float factorHeight = h_t - cacheHeight;
            factorHeight = archHeight - factorHeight;

            final float h_y =
                    half_height - (factorHeight * height / (2 * 2 * archHeight)) ;
            final float h_x = half_width * h_y / half_height;

            placeArcPoints(vertIdsDownArch, sineTable, h_x, h_y);

            for (int x = 0; x <= gridCols; x++) {
                final int index = (((gridCols + 1) * y + x) << 1);

                final float pLeft = vertIdsDownArch[x].x ;
                final float pTop = vertIdsDownArch[x].y;

                float x_t = (pLeft + width / 2);
                float y_t = (half_height - pTop);
                meshVerts[index] = x_t;
                meshVerts[index + 1] = y_t + cacheHeight;
            }
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void rotatePoint(PointF pointF) {
        if (pointF == null)
            return;
        switch (rotation) {
            case 90: {
                float _x = pointF.x ;
                pointF.x = height - pointF.y ;
                pointF.y = _x ;
            }
            break;

            case 270: {
                float _y = width - pointF.x ;
                pointF.x = pointF.y ;
                pointF.y = _y ;
            }
            break;
        }
    }

    /**
     * For 90 and 270, returns a new array with the grid transposed to gridRows+1 across and
     * gridCols+1 down, matching the swapped counts draw passes. At 90 each new row is an old
     * column read bottom to top; at 270 columns are taken from the right and read top to bottom.
     * Other rotations return the input array.
     */
    private float[] rotateMesh(float[] mesh) {
        switch (rotation) {
            case 90:
            case 270: {
                int gridRow = gridRows + 1;
                int gridCol = gridCols + 1;

                final float[] temp = new float[gridRow * gridCol << 1];
                PointF pointF = new PointF();
                switch (rotation) {
                    case 90: {
                        int i = 0;
                        for (int x = 0; x < gridCol; x++) {
                            for (int y = gridRow - 1; y >= 0; y--) {
                                final int index = (y * gridCol + x);
                                pointF.x = mesh[(index << 1)];
                                pointF.y = mesh[(index << 1) + 1];
                                rotatePoint(pointF);
                                temp[(i << 1)] =  pointF.x;
                                temp[(i << 1) + 1] = pointF.y;
                                i++;
                            }
                        }
                        mesh = temp;
                    }
                    break;

                    case 270: {
                        int i = 0;
                        for (int x = gridCol - 1; x >= 0; x--) {
                            for (int y = 0; y < gridRow; y++) {
                                final int index = (y * gridCol + x);
                                pointF.x = mesh[(index << 1)];
                                pointF.y = mesh[(index << 1) + 1];
                                rotatePoint(pointF);
                                temp[(i << 1)] = pointF.x;
                                temp[(i<< 1) + 1] = pointF.y;
                                i++;
                            }
                        }
                        mesh = temp;
                    }
                    break;
                }
            }
            break;
        }
        return mesh;
    }

    RectF textBounds;

    RectF canvasRect;

    /**
     * Sets the canvas so textBounds fills canvasRect: a point p lands at dx + p*factor, so the
     * bounds' left edge maps to 0. With bounds (10, 0, 110, 50) and a 200 by 100 output, both
     * factors are 2 and dx is -20.
     */
    public final void applyTransform(Canvas canvas) {
        if (textBounds == null)
            computeTextBounds();

        if (canvasRect == null)
            computeOutputBounds();

        final float factor_x = canvasRect.width() / textBounds.width();
        final float factor_y = canvasRect.height()/ textBounds.height();

        float dx = -   textBounds.left * factor_x;
        float dy = - ( textBounds.top * factor_y);

        // shift dx to center the rotated output
        switch (rotation) {
            case 90:
            case 270: {
                // With width 200 and height 100, the rotated output is 100 by 200 and this adds 50
                // to dx.
                dx = dx - (canvasRect.width() - canvasRect.height()) / 2.0f ;
            }
            break;
        }

        {
            canvas.translate(dx, dy);
            canvas.scale(factor_x, factor_y);
        }
    }

    /**
     * @hide
     * */
    public int width, height;
    /**
     * Cell counts across and down; each vertex row holds gridCols + 1 points.
     */
    public int gridCols, gridRows;
    private ArchConfig archStyle;

    /**
     *
     * @hide
     */
    public float[] meshVerts;

    /**
     * Set by buildRotatedMesh for 90 and 270 so draw swaps the mesh dimensions to match the
     * transposed vertex order.
     */
    private boolean meshRotated;

    private Bitmap bitmap;
    /**
     * Kept for draw; at the doubled size the bitmap matches the mesh coordinates.
     */
    public final Bitmap createBitmap() {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * Width and height swap for 90 and 270 so the bitmap has the rotated shape.
     */
    public final Bitmap createRotatedBitmap() {
        final int width_t, height_t;
        switch (rotation) {
            case 90:
            case 270: {
                width_t = this.height;
                height_t = this.width ;
            }
            break;

            case 0:
            default:
            {
                width_t = this.width ;
                height_t = this.height ;
            }
            break;
        }

        bitmap = Bitmap.createBitmap(width_t, height_t, Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    /**
     * Modes other than the two arches leave meshVerts as it is, and draw then paints the bitmap
     * flat.
     */
    public final void buildMesh() {
        meshRotated = false;
        switch (archStyle.mode) {
            case ARCH_UP: {
                buildArchUpMesh();
            }
            break;

            case ARCH_DOWN: {
                buildArchDownMesh();
            }
            break;

            default:
                break;
        }
    }

    public final void buildRotatedMesh() {
        // Builds the unrotated arch, then transposes it for 90 or 270.
        meshRotated = rotation == 90 || rotation == 270;
        switch (archStyle.mode) {
            case ARCH_UP: {
                buildArchUpMesh();
                meshVerts = rotateMesh(meshVerts);
            }
            break;

            case ARCH_DOWN: {
                buildArchDownMesh();
                meshVerts = rotateMesh(meshVerts);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Left is the smallest of each anchored run's anchor x and every line's left edge; right is
     * the largest line right edge, with edges shifted by their run's offset. Top comes from the
     * first line of the first layout and bottom from the last line of the last layout. layouts and
     * offsets are indexed by run and must be at least as long as textRuns. If any list is null or
     * empty, textBounds stays unset.
     */
    void computeTextBounds() {
        float left = Float.NaN;
        float top = Float.NaN;
        float right = Float.NaN;
        float bottom = Float.NaN;

        if (layouts != null && !layouts.isEmpty()
                && offsets != null && !offsets.isEmpty()
                && textRuns != null && !textRuns.isEmpty()
                ) {
            for (int i = 0; i < textRuns.size(); i++) {
                TextParagraph textRun = textRuns.get(i);
                if (textRun.lineInfo.anchor.getAnchorIndex() != -1) {
                    float anchorX = textRun.lineInfo.anchor.getX();
                    if (Float.isNaN(left) || left > anchorX) {
                        left = anchorX;
                    }
                }
                Layout layout = layouts.get(i);
                PointF offset = offsets.get(i);

                for (int k = 0; k < layout.getLineCount(); k++) {

                    float pLeft = layout.getLineLeft(k) + offset.x;

                    left = (Float.isNaN(left) || (left > pLeft) ? pLeft : left);

                    float pRight = layout.getLineRight(k) + offset.x;

                    right = (Float.isNaN(right) || (right < pRight) ? pRight : right);
                }
                // Top of the first layout
                if (0 == i) {
                    float pTop = layout.getLineTop(0) + offset.y;

                    top = (pTop);
                }
                // Bottom of the last line of the last layout
                if (textRuns.size() - 1 == i) {
                    int _line = layout.getLineCount() - 1;

                    // Layout ascents are negative, so the bottom sits below the baseline by a
                    // quarter of the ascent: baseline 80 with ascent -40 gives 90.
                    float pBottom = layout.getLineBaseline(_line) - layout.getLineAscent(_line) / 4;

                    bottom = (pBottom + offset.y);
                }
            }
            textBounds = new RectF(left, top, right, bottom);
        }
    }

    /**
     * The target rectangle starts at the origin and swaps width and height for 90 and 270.
     */
    void computeOutputBounds() {
        switch (rotation) {
            case 270:
            case 90: {
                canvasRect = new RectF(0f, 0f, this.height, this.width);
                break;
            }

            case 0:
            default: {
                canvasRect = new RectF(0f, 0f, this.width, this.height);
                break;
            }
        }
    }

    /**
     * Applies the textBounds-to-canvasRect mapping to the result's text paths, end points,
     * baseline and line height, changing them in place. The local offsets shadow the field: they
     * come from layoutResult and need an entry for every text path.
     */
    public final void transformLayoutData(LayoutResult layoutResult) {
        if (textBounds == null)
            computeTextBounds();

        if (canvasRect == null)
            computeOutputBounds();

        List<TextPath> textPaths = layoutResult.textPaths;
        List<PointF> offsets = layoutResult.offsets;

        final float factor_x = canvasRect.width() / textBounds.width();
        final float factor_y = canvasRect.height()/ textBounds.height();

        float dx = - ( textBounds.left * factor_x);
        float dy = - ( textBounds.top * factor_y);

        Matrix matrix = new Matrix();

        for (int i = 0; i < textPaths.size(); i++) {
            TextPath textPath = textPaths.get(i);
            matrix.reset();

            PointF offset = offsets.get(i);

            // Offset 30 with factor 2 and dx -20 gives x 10.
            float x = dx + offset.x * (factor_x - 1);
            float y = dy + offset.y * (factor_y - 1);

            // For 270 each path turns 180 degrees inside its scaled layout box. The matrix applies
            // scale, then the box shift, then the rotation, so a scaled point q ends at
            // (layoutWidth*factor_x - q.x, layoutHeight*factor_y - q.y); a layout 100 wide at
            // factor 2 sends x 10 to 180.
            if (270 == rotation) {
                Layout layout = layouts.get(textPath.getLayoutIndex());

                matrix.preRotate(180);

                matrix.preTranslate(-layout.getWidth() * (factor_x), -layout.getHeight() * (factor_y));
            }

            matrix.preScale(factor_x, factor_y);
            {
                textPath.transform(matrix);

                textPath.offset(x, y);
            }
        }

        LayoutResult info = layoutResult;
        PointF startPoint = info.startPoint;
        PointF endPoint = info.endPoint;

        // End points are scaled and shifted like the canvas. For 270 they are then mirrored
        // through the output rectangle to follow the paths' 180 degree turn.
        if (null != startPoint && null != endPoint) {
            startPoint.x *= factor_x;
            startPoint.y *= factor_y;
            startPoint.x += dx;
            startPoint.y += dy;

            endPoint.x *= factor_x;
            endPoint.y *= factor_y;
            endPoint.x += dx;
            endPoint.y += dy;

            switch (rotation) {
                case 90: {
                }
                break;

                case 270: {
                    startPoint.y = canvasRect.height() - startPoint.y;
                    endPoint.y = canvasRect.height() - endPoint.y;
                    startPoint.x = canvasRect.width() - startPoint.x;
                    endPoint.x = canvasRect.width() - endPoint.x;
                }
                break;
            }
        }

        float baseline = 0.0f;
        float lineHeight = 0.0f;
        { /* Scale baseline and line height */
            baseline = info.baselineY;
            lineHeight = info.lineHeight;
            baseline *= factor_y;
            lineHeight *= factor_y;
            info.baselineY = baseline;
            info.lineHeight = lineHeight;
        }

        // Paths for 270 were turned by 180, so the result records 180; every other rotation
        // records 0.
        info.rotationDegrees = 270 == rotation ? 180 : 0;
    }

    /**
     * Halving the canvas cancels the arch constructor's doubling. When meshRotated is set, the
     * vertex grid is transposed, so the mesh width and height swap.
     */
    public final void draw(Canvas canvas, Paint paint) {
        canvas.save();
        {
            canvas.scale(0.5f, 0.5f);
            switch (archStyle.mode) {
                case ARCH_UP:
                case ARCH_DOWN: {
                    canvas.drawBitmapMesh(this.bitmap, meshRotated ? gridRows : gridCols,
                            meshRotated ? gridCols : gridRows, meshVerts, 0, null, 0, paint);
                }
                break;

                default: {
                    canvas.drawBitmap(this.bitmap, 0f, 0f, paint);
                }
                break;
            }
        }
        canvas.restore();
    }

}
