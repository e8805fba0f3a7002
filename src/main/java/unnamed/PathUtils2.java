/*
 * Builds the paths, dash effects and sizes used to stroke styled lines. createDashEffect and
 * scaleByLineStyle turn a numeric line style into a dash pattern and a dash size. buildLinePath
 * appends that style's geometry to a Path the caller owns. The other helpers draw corner ticks and
 * build arrow-head paths. Pixel sizes taken from display density are computed on first use and
 * cached in static fields, so getArrowSize returns 0 until the matching create call has run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public final class PathUtils2 {
    private static int dashMinSpacing = 0;

    private static int dashMaxSpacing = 0;

    private static int minDashSize = 0;

    private static int maxDashSize = 0;

    private static int smallArrowSize = 0;

    private static int largeArrowSize = 0;

    /**
     * The arguments to atan2 are (dx, dy), so the angle is measured from the y axis: a line along
     * +x gives π/2, and a line along +y gives 0.
     */
    static double angleBetween(float x1, float y1, float x2, float y2) {
        return Math.atan2(x2 - x1, y2 - y1);
    }

    /**
     * Only the even styles from 4 to 16 double the size: 3.0 stays 3.0 for style 5 but becomes 6.0
     * for style 6.
     */
    public static float scaleByLineStyle(int style, float dashSize) {
        switch (style) {
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 16:
                return (2.0F * dashSize);
        }
        return dashSize;
    }

    /**
     * The odd and even style of each pair share one pattern. With dashSize 3, dashWidth and
     * stepWidth are both 6, giving {3,3} for 5/6, {12,3} for 7/8, {12,12} for 9/10, {12,6,6,6} for
     * 11/12 and {12,6,6,6,6,6} for 13/14. Each list has an even length of on/off values and phase
     * 1. Any other style returns null.
     */
    public static PathEffect createDashEffect(int style, float dashSize, ShaderHelper shaderHelper) {
        PathEffect pathEffect = null;
        if (shaderHelper == null) {
            float dashWidth = dashSize * 2.0F;
            // The floor of 1 keeps the gaps from vanishing: with dashSize 0 the dashes have length
            // 0, but each gap stays at least 0.5.
            float stepWidth = Math.max(dashWidth, 1.0F);
            switch (style) {
                case 5:
                case 6:
                    pathEffect = new DashPathEffect(new float[] { dashWidth / 2.0F, stepWidth / 2.0F }, 1.0F);
                    break;
                case 7:
                case 8:
                    pathEffect = new DashPathEffect(new float[] { dashWidth * 2.0F, stepWidth / 2.0F }, 1.0F);
                    break;
                case 9:
                case 10:
                    pathEffect = new DashPathEffect(new float[] { dashWidth * 2.0F, stepWidth * 2.0F }, 1.0F);
                    break;
                case 11:
                case 12:
                    pathEffect = new DashPathEffect(new float[] { dashWidth * 2.0F, stepWidth, dashWidth, stepWidth }, 1.0F);
                    break;
                case 13:
                case 14:
                    pathEffect = new DashPathEffect(new float[] { dashWidth * 2.0F, stepWidth, dashWidth, stepWidth, dashWidth, stepWidth }, 1.0F);
                    break;
            }
        } else {
            // A non-null shaderHelper gets exactly the same intervals and phase, and its result is
            // cast to PathEffect.
            float dashWidth = dashSize * 2.0F;
            float stepWidth = Math.max(dashWidth, 1.0F);
            switch (style) {
                case 5:
                case 6:
                    pathEffect = (PathEffect)shaderHelper.createEffect(new float[] { dashWidth / 2.0F, stepWidth / 2.0F }, 1.0F);
                    break;
                case 7:
                case 8:
                    pathEffect = (PathEffect)shaderHelper.createEffect(new float[] { dashWidth * 2.0F, stepWidth / 2.0F }, 1.0F);
                    break;
                case 9:
                case 10:
                    pathEffect = (PathEffect)shaderHelper.createEffect(new float[] { dashWidth * 2.0F, stepWidth * 2.0F }, 1.0F);
                    break;
                case 11:
                case 12:
                    pathEffect = (PathEffect)shaderHelper.createEffect(new float[] { dashWidth * 2.0F, stepWidth, dashWidth, stepWidth }, 1.0F);
                    break;
                case 13:
                case 14:
                    pathEffect = (PathEffect)shaderHelper.createEffect(new float[] { dashWidth * 2.0F, stepWidth, dashWidth, stepWidth, dashWidth, stepWidth }, 1.0F);
                    break;
            }
        }
        return pathEffect;
    }

    /**
     * Appends to path without resetting it, so a caller can collect several lines in one Path.
     * Styles 1 and 4 to 14 add one straight segment, and their dash pattern, if any, comes from
     * createDashEffect. Unlisted styles add nothing, and so do wave or hatch styles on a slanted
     * line.
     */
    public static void buildLinePath(int lineStyle, float lineWidth, float lineStartX, float lineStartY, float lineEndX, float lineEndY, Path path) {
        float pos, rest, step, end;
        double angle;
        int singleLineStyle;
        switch (lineStyle) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                path.moveTo(lineStartX, lineStartY);
                path.lineTo(lineEndX, lineEndY);
                return;
            case 3:
            case 17:
                // double line: the same line again, shifted across by twice the width
                singleLineStyle = (lineStyle == 17) ? 15 : 1;
                buildLinePath(singleLineStyle, lineWidth, lineStartX, lineStartY, lineEndX, lineEndY, path);
                angle = angleBetween(lineStartX, lineStartY, lineEndX, lineEndY);
                buildLinePath(singleLineStyle, lineWidth, (float)(lineStartX + Math.cos(angle) * lineWidth * 2.0D), (float)(lineStartY + Math.sin(angle) * lineWidth * 2.0D), (float)(lineEndX + Math.cos(angle) * lineWidth * 2.0D), (float)(lineEndY + Math.sin(angle) * lineWidth * 2.0D), path);
                return;
            case 15:
            case 16:
                // zigzag wave, only for horizontal or vertical lines
                if (lineStartY == lineEndY) {
                    // Putting the smaller x first lets one left-to-right walk serve lines drawn in
                    // either direction.
                    if (lineStartX > lineEndX) {
                        pos = lineEndX;
                        lineEndX = lineStartX;
                    } else {
                        pos = lineStartX;
                    }
                    // The wave is a triangle between the line and +amplitude on the y axis,
                    // peaking at cursor+amplitude. cursor snaps pos to a grid of whole periods, so
                    // the phase depends on absolute x and not on where the line starts.
                    float amplitude = 2.0F * Math.max(0.1F, lineWidth);
                    float period = 2.0F * amplitude;
                    float cursor = (int)(pos / period) * period;
                    rest = pos - cursor;
                    // Start on the falling edge if pos is past the peak, else on the rising edge.
                    // With period 4 and pos 5, cursor is 4 and rest is 1: the wave starts at (5,
                    // y+1), peaks at (6, y+2) and returns to (8, y).
                    // A line that ends inside the first period is drawn here and nothing more.
                    float endRest = lineEndX - cursor;
                    if (endRest < period) {
                        path.moveTo(pos, lineStartY + (rest >= amplitude ? period - rest : rest));
                        if (rest < amplitude && endRest > amplitude)
                            path.lineTo(cursor + amplitude, lineStartY + amplitude);
                        path.lineTo(lineEndX, lineStartY + (endRest > amplitude ? period - endRest : endRest));
                        return;
                    }
                    if (rest >= amplitude) {
                        path.moveTo(pos, lineStartY + period - rest);
                        path.lineTo(cursor + period, lineStartY);
                    } else {
                        path.moveTo(pos, lineStartY + rest);
                        path.lineTo(cursor + amplitude, lineStartY + amplitude);
                        path.lineTo(cursor + period, lineStartY);
                    }
                    // A whole tooth is added only while another full period still fits before the
                    // end.
                    for (cursor += period; cursor + period < lineEndX; cursor += period) {
                        path.lineTo(cursor + amplitude, lineStartY + amplitude);
                        path.lineTo(cursor + period, lineStartY);
                    }
                    // rest is now between 0 and period, and 0 means the last tooth already ended
                    // on the line end. With lineWidth 1 (amplitude 2, period 4) from x=5 to 15,
                    // the loop draws the tooth from 8 to 12 and stops at cursor 12. rest is then
                    // 3, which is more than 2, so the path peaks at (14, y+2) and ends at (15,
                    // y+1).
                    rest = lineEndX - cursor;
                    if (rest > amplitude) {
                        path.lineTo(cursor + amplitude, lineStartY + amplitude);
                        path.lineTo(lineEndX, lineStartY + period - rest);
                    } else {
                        if (rest > 0.0F)
                            path.lineTo(lineEndX, lineStartY + rest);
                    }
                } else if (lineEndX == lineStartX) {
                    if (lineStartY > lineEndY) {
                        pos = lineEndY;
                        lineEndY = lineStartY;
                    } else {
                        pos = lineStartY;
                    }
                    // The same wave turned on its side: y runs along the line and the teeth point
                    // toward +x. lineEndX serves as the column because both x values are equal.
                    float width = Math.max(0.1F, lineWidth);
                    path.moveTo(lineEndX, pos);
                    float amplitude = 2.0F * width;
                    float period = 2.0F * amplitude;
                    float cursor = (int)(pos / period) * period;
                    rest = pos - cursor;
                    float endRest = lineEndY - cursor;
                    if (endRest < period) {
                        path.moveTo(lineEndX + (rest >= amplitude ? period - rest : rest), pos);
                        if (rest < amplitude && endRest > amplitude)
                            path.lineTo(lineEndX + amplitude, cursor + amplitude);
                        path.lineTo(lineEndX + (endRest > amplitude ? period - endRest : endRest), lineEndY);
                        return;
                    }
                    if (rest >= amplitude) {
                        path.moveTo(lineEndX + period - rest, pos);
                        path.lineTo(lineEndX, cursor + period);
                    } else {
                        path.moveTo(lineEndX + rest, pos);
                        path.lineTo(lineEndX + amplitude, cursor + amplitude);
                        path.lineTo(lineEndX, cursor + period);
                    }
                    for (cursor += period; cursor + period < lineEndY; cursor += period) {
                        path.lineTo(lineEndX + amplitude, cursor + amplitude);
                        path.lineTo(lineEndX, cursor + period);
                    }
                    rest = lineEndY - cursor;
                    if (rest > amplitude) {
                        path.lineTo(lineEndX + amplitude, cursor + amplitude);
                        path.lineTo(lineEndX + period - rest, lineEndY);
                    } else {
                        if (rest > 0.0F)
                            path.lineTo(lineEndX + rest, lineEndY);
                    }
                }
                return;
            case 18:
                // hatched band, only for horizontal or vertical lines
                if (lineStartY == lineEndY) {
                    if (lineStartX > lineEndX) {
                        pos = lineEndX;
                        lineEndX = lineStartX;
                    } else {
                        pos = lineStartX;
                    }
                    // Fills a band 4*step deep on the +y side with 45° strokes, in blocks 8*step
                    // long. With lineWidth 1 (step 2) from x=0 to 20, the first block draws a
                    // corner stroke, five full strokes starting at 0, 2, 4, 6 and 8, and a closing
                    // stroke (12,8)-(16,4). The second block, at 16, has room only for clipped
                    // strokes from 16 and 18, which stop at x=20 at heights y+4 and y+6.
                    step = 2.0F * Math.max(0.1F, lineWidth);
                    while (pos < lineEndX) {
                        if (pos + 2.0F * step < lineEndX) {
                            path.moveTo(pos, lineStartY + 2.0F * step);
                            path.lineTo(pos + 2.0F * step, lineStartY);
                        }
                        int i = 0;
                        while (true) {
                            // Each full stroke runs from the band's far edge back to the line,
                            // shifted one step from the last. The loop stops after five strokes,
                            // or at the first stroke whose end would reach lineEndX.
                            if (i <= 4 && !(pos + 4.0F * step + i * step >= lineEndX)) {
                                path.moveTo(pos + i * step, lineStartY + 4.0F * step);
                                path.lineTo(pos + 4.0F * step + i * step, lineStartY);
                                i++;
                                continue;
                            }
                            int n = i;
                            // n at most 4 means the line end cut the block, so each remaining
                            // stroke is clipped at lineEndX and drops as much height as the length
                            // cut off, keeping the 45° slope. n equal to 5 means the whole block
                            // fit, and a short stroke from 6*step to 8*step completes it.
                            if (n <= 4) {
                                for (int m = n; m <= 4 &&
                                        !(pos + m * step >= lineEndX); m++) {
                                    path.moveTo(pos + m * step, lineStartY + 4.0F * step);
                                    path.lineTo(lineEndX, lineStartY + 4.0F * step - (lineEndX - (pos + m * step)));
                                }
                            } else {
                                path.moveTo(pos + 6.0F * step, lineStartY + 4.0F * step);
                                path.lineTo(pos + 8.0F * step, lineStartY + 2.0F * step);
                            }
                            // Blocks sit end to end with no gap; the outer loop ends once pos
                            // reaches the end, so the last block may be partial.
                            pos += 8.0F * step;
                            break;
                        }
                    }
                } else {
                    if (lineEndX == lineStartX) {
                        if (lineStartY > lineEndY) {
                            pos = lineEndY;
                            end = lineStartY;
                        } else {
                            pos = lineStartY;
                            end = lineEndY;
                        }
                        step = 2.0F * Math.max(0.1F, lineWidth);
                        // The same hatching rotated: the band lies on the +x side, and the strokes
                        // are clipped at end instead of lineEndX.
                        while (pos < end) {
                            if (pos + 2.0F * step < end) {
                                path.moveTo(lineEndX + 2.0F * step, pos);
                                path.lineTo(lineEndX, pos + 2.0F * step);
                            }
                            int i = 0;
                            while (true) {
                                if (i <= 4 && !(pos + 4.0F * step + i * step >= end)) {
                                    path.moveTo(lineEndX + 4.0F * step, pos + i * step);
                                    path.lineTo(lineEndX, pos + 4.0F * step + i * step);
                                    i++;
                                    continue;
                                }
                                int n = i;
                                if (n <= 4) {
                                    for (int m = n; m <= 4 &&
                                            !(pos + m * step >= end); m++) {
                                        path.moveTo(lineEndX + 4.0F * step, pos + m * step);
                                        path.lineTo(lineEndX + 4.0F * step - (end - (pos + m * step)), end);
                                    }
                                } else {
                                    path.moveTo(lineEndX + 4.0F * step, pos + 6.0F * step);
                                    path.lineTo(lineEndX + 2.0F * step, pos + 8.0F * step);
                                }
                                pos += 8.0F * step;
                                break;
                            }
                        }
                    }
                }
                return;
        }
    }

    /**
     * Each corner of bounds gets two ticks of fixed length 15, one horizontal and one vertical,
     * both pointing away from the box.
     */
    public static void drawCornerMarks(Canvas canvas, Paint paint, BoundsRect bounds, float tickLength) {
        canvas.drawLine(bounds.left, bounds.top, bounds.left - 15.0F, bounds.top, paint);
        canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.top - 15.0F, paint);
        canvas.drawLine(bounds.right, bounds.top, bounds.right + 15.0F, bounds.top, paint);
        canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.top - 15.0F, paint);
        canvas.drawLine(bounds.left, bounds.bottom, bounds.left - 15.0F, bounds.bottom, paint);
        canvas.drawLine(bounds.left, bounds.bottom, bounds.left, bounds.bottom + 15.0F, paint);
        canvas.drawLine(bounds.right, bounds.bottom, bounds.right + 15.0F, bounds.bottom, paint);
        canvas.drawLine(bounds.right, bounds.bottom, bounds.right, bounds.bottom + 15.0F, paint);
    }

    public static int clampDashSize(Context ctx, float dashSize) {
        // The cast happens before the division, so 30.9 becomes 30/4 = 7. At density 2 the limits
        // are 12 and 24 px: 7 is raised to 12, and dashSize 100 gives 25, which is cut to 24.
        int size = (int)dashSize / 4;
        initDashSizes(ctx);
        size = Math.max(minDashSize, size);
        size = Math.min(maxDashSize, size);
        return size;
    }

    private static void initDashSizes(Context ctx) {
        // If either value is still 0, the sizes have not been computed, so both are taken from
        // density as 6 dp and 12 dp, truncated to whole pixels.
        if (minDashSize == 0 || maxDashSize == 0) {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            minDashSize = (int)(metrics.density * 6.0F);
            maxDashSize = (int)(metrics.density * 12.0F);
        }
    }

    public static int getTwiceMinDashSize(Context ctx) {
        initDashSizes(ctx);
        // Shifting left by one doubles the value, giving 24 at density 2.
        return minDashSize << 1;
    }

    public static Path createSmallArrowPath(Context ctx) {
        // Computed once from the first context passed in and then cached; 20 dp is 40 px at
        // density 2.
        if (smallArrowSize == 0)
            smallArrowSize = (int)(20.0F * (ctx.getResources().getDisplayMetrics()).density);
        float arrowSize = smallArrowSize;
        Path arrowPath = new Path();
        arrowPath.moveTo(0.0F, 0.0F);
        arrowPath.lineTo(arrowSize / 2.0F, 0.0F);
        // The arc starts at the top middle of the square and sweeps 270° clockwise through the
        // right, bottom and left sides to (0, size/2). close() then returns to (0,0). The result
        // is three quarters of a circle with a sharp point at the origin; for size 40 the arc ends
        // at (0, 20).
        arrowPath.arcTo(new RectF(0.0F, 0.0F, arrowSize, arrowSize), -90.0F, 270.0F);
        arrowPath.close();
        return arrowPath;
    }

    public static Path createLargeArrowPath(Context ctx) {
        if (largeArrowSize == 0)
            largeArrowSize = (int)(30.0F * (ctx.getResources().getDisplayMetrics()).density);
        float arrowSize = largeArrowSize;
        Path arrowPath = new Path();
        arrowPath.moveTo(0.0F, 0.0F);
        arrowPath.lineTo(arrowSize / 2.0F, 0.0F);
        arrowPath.arcTo(new RectF(0.0F, 0.0F, arrowSize, arrowSize), -90.0F, 270.0F);
        arrowPath.close();
        return arrowPath;
    }

    public static float getArrowSize(boolean isSmallArrow) {
        // Returns the cached pixel size, which stays 0 until the matching create method has run
        // once.
        return isSmallArrow ? smallArrowSize : largeArrowSize;
    }
}
