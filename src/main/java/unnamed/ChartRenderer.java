/*
 * Renders spreadsheet drawing objects onto an Android Canvas: charts, pictures, text boxes,
 * stretched single-line text and general geometric shapes, plus chart data-range highlights and
 * connector tooltips. drawShape sends each shape through drawShapeInternal, which picks a branch
 * by shape kind, and drawGroup recurses through nested groups, mapping child coordinates into the
 * destination rectangle. Anchors convert between cell indices with sub-cell offsets and pixels
 * through ViewportMetrics, with column offsets in 1/1024 of a column and row offsets in 1/256 of a
 * row. Chart and picture bitmaps live in two static, lazily created caches shared by all
 * instances, while Rect and FloatRect objects come from per-instance pools that callers must hand
 * back after use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责绘制 PictureShape、ChartFrame 及相关形状的渲染器。
 *
 * <p>内部维护有位图缓存（chart bitmap cache 与 picture cache）以及轻量级的 Rect/RectF 对象池，
 * 支持按单元坐标或像素坐标渲染形状、计算可视区域与绘制拖放/选择覆盖层等功能。
 */
public class ChartRenderer {
    /** 默认文本颜色（当形状未指定填充色时使用）。 */
    private static final int DEFAULT_TEXT_COLOR = 0xFFD064BE;
    /** 单例实例缓存 */
    private static ChartRenderer instance = null;
    /** 静态位图缓存：键为 Chart，值为预渲染的位图 */
    private static LruCache<Chart, Bitmap> bitmapCache = null;
    /** Picture 缓存：键为 PictureShape，值为已解码并缩放到指定尺寸的位图 */
    private static LruCache<PictureShape, Bitmap> pictureCache = null;
    /** 构造时传入的标志。 */
    private final boolean cacheEnabled;
    /** Rect 对象池，用于减少频繁创建/回收对象的开销 */
    private List<Rect> rectPool;
    /** RectF 对象池 */
    private List<FloatRect> rectFPool;

    /** 持有 CanvasHolder 的渲染器实例 */
    private CanvasHolder shapeRenderer = null;
    /** 可复用的文本笔刷，避免频繁分配 */
    private Paint textPaint;
    /** 可复用的文本路径对象，用于临时几何计算 */
    private Path textPath;


    /**
     * Delegates with false; getInstance builds the shared instance through this constructor.
     */
    public ChartRenderer() {
        this(false);
    }

    /**
     * Both pools start empty and grow only as callers release rectangles; shapeRenderer is created
     * once here and attached to each canvas in drawShapeInternal.
     */
    public ChartRenderer(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        this.rectPool = new ArrayList<>();
        this.rectFPool = new ArrayList<>();

        this.shapeRenderer = new CanvasHolder(RenderConfig.getDefault());
    }

    /**
     * Fills outRect with the anchor's pixel bounds. For a positive rotation it then replaces them
     * with GeometryUtils.rotateRectBy90 of the angle truncated to an int, so 12.7 is passed as 12.
     * Zero or negative rotations leave outRect unrotated, and the untruncated rotation is returned
     * in every case. The shape's anchor must be a ShapeAnchor for the cast to succeed, and a fresh
     * Rect is allocated because the method is static and has no pool.
     */
    public static float fillRotatedBounds(FloatRect outRect, DrawingShape shape, ViewportMetrics viewportMetrics) {
        ShapeAnchor anchor = (ShapeAnchor) shape.getAnchor();
        Rect tempRect = new Rect();
        anchorToRect(anchor, viewportMetrics, tempRect);
        outRect.set(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);

        float rot = shape.getRotation();
        if (rot > 0.0f) {
            FloatRect rotated = GeometryUtils.rotateRectBy90(outRect, (int) rot);
            outRect.setRect(rotated);
        }
        return rot;
    }

    // ======================================== 图表渲染 ========================

    private Bitmap renderChartBitmap(Paint basePaint, Chart chartData, int width, int height, boolean useCache, byte gradientMode) {
        // 从缓存中获取已有位图
        Bitmap bmp = getBitmapCache().get(chartData);
        // A cached bitmap is reused only if it exists, is not recycled and matches the requested
        // size exactly; a size change evicts the entry so a new bitmap is drawn at the new size.
        if (bmp != null && !bmp.isRecycled()) {
            if (bmp.getWidth() == width && bmp.getHeight() == height) {
                return bmp;
            }
            // 尺寸变化，移除旧缓存并重新创建
            getBitmapCache().remove(chartData);
        }

        // Area guard: above 3,276,800 pixels no bitmap is made, and the null result makes
        // drawChartShape draw straight to its canvas. A 2048 by 1600 request equals the limit and
        // is still allowed.
        if (width * height > 3276800) {
            bmp = null;
        } else {
            try {
                Canvas ctx = new Canvas();

                // ARGB_4444 uses two bytes per pixel, half of what ARGB_8888 needs.
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                ctx.setBitmap(bmp);

                // The bounds rectangle is borrowed from the pool and returned right after the
                // chart is painted into the bitmap.
                Rect bounds = obtainRect(0, 0, width, height);
                ChartPainter.getInstance().draw(ctx, basePaint, chartData, bounds, true, (byte) 0);
                releaseRect(bounds);

                // 放置到静态位图缓存并回收老位图
                Bitmap oldBmp = getBitmapCache().put(chartData, bmp);
                if (oldBmp != null && !oldBmp.isRecycled()) {
                    oldBmp.recycle();
                }

                // Detaches the bitmap so the throwaway Canvas no longer draws into it.
                ctx.setBitmap(null);
            } catch (Error err) {
                // Error is caught as well as Exception, so an OutOfMemoryError from createBitmap
                // yields null and a direct draw instead of ending the draw pass.
                err.printStackTrace();
                bmp = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                bmp = null;
            }
        }
        return bmp;
    }

    /**
     * 在给定画布上绘制选择框或范围高亮。
     *
     * @param canvas Canvas
     * @param renderer Paint
     * @param range CellRange
     * @param vp ViewportMetrics
     * @param sm SelectionManager2
     */
    private void drawSelectionRange(Canvas canvas, Paint renderer, CellRange range, ViewportMetrics vp, SelectionManager2 sm) {
        // A null range draws nothing, so chart ranges that are absent can be passed straight in.
        if (range != null) {
            // handleSize is half the side of a 6 dp square, so each corner handle is centred on a
            // corner of the outline.
            float handleSize = DensityUtil.dipToPx(6) * 0.5f;
            Rect rc = obtainRect(0, 0, 0, 0);
            try {
                CellRef start = range.from;
                CellRef end = range.to;

                short firstCol = (short) start.column;
                short lastCol = (short) end.column;
                int firstRow = start.row;
                int lastRow = end.row;

                // 尝试扩展到合并单元格范围
                CellRange mergedStart = sm.getMergedRange(start.row, start.column);
                // If the first cell lies in a merged block, the outline starts at that block's
                // top-left; the end cell is likewise extended to its block's bottom-right, so the
                // highlight does not cut through a merged cell.
                if (mergedStart != null) {
                    firstCol = (short) mergedStart.from.column;
                    firstRow = mergedStart.from.row;
                }

                CellRange mergedEnd = sm.getMergedRange(end.row, end.column);
                if (mergedEnd != null) {
                    lastCol = (short) mergedEnd.to.column;
                    lastRow = mergedEnd.to.row;
                }

                // Sub-offsets 0 and 1023 of 1024 for columns and 0 and 255 of 256 for rows put the
                // left and top edges at the start of the first cell and the right and bottom edges
                // just short of the end of the last cell; for an 80 px last column the right edge
                // is its start plus 79 px after truncation.
                computeRectFromCoords(firstCol, lastCol, firstRow, lastRow,
                        0, 1023,
                        0, 255,
                        vp, rc);

                // The outline uses the caller's stroke settings; the style then switches to FILL
                // for the four handles and stays FILL on return.
                renderer.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rc, renderer);
                renderer.setStyle(Paint.Style.FILL);
                canvas.drawRect(rc.left - handleSize, rc.top - handleSize, rc.left + handleSize, rc.top + handleSize, renderer);
                canvas.drawRect(rc.right - handleSize, rc.top - handleSize, rc.right + handleSize, rc.top + handleSize, renderer);
                canvas.drawRect(rc.left - handleSize, rc.bottom - handleSize, rc.left + handleSize, rc.bottom + handleSize, renderer);
                canvas.drawRect(rc.right - handleSize, rc.bottom - handleSize, rc.right + handleSize, rc.bottom + handleSize, renderer);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            // Runs after the try block, so the pooled rect goes back to the pool whether or not
            // drawing threw.
            releaseRect(rc);
        }
    }

    /**
     * 计算包含给定单元格范围的外接矩形。
     *
     * @param vp     视口指标
     * @param range  目标范围
     * @param outRect (输出) 像素坐标矩形
     */
    public static void cellRangeToRect(ViewportMetrics vp, CellRange range, Rect outRect) {
        // The end row and column are exclusive here: right and bottom are the start of the cell
        // after range.to, so a one-cell range spans exactly that cell's width and height.
        outRect.left = vp.getColumnX(range.from.column);
        outRect.right = vp.getColumnX(range.to.column + 1);
        outRect.top = vp.getRowY(range.from.row);
        outRect.bottom = vp.getRowY(range.to.row + 1);
    }

    /**
     * 根据拖拽起始点的像素偏移，计算对应形状锚点（单元格索引 + 子格偏移）。
     *
     * @param anchor 目标锚点（会被填充）
     * @param left 渲染矩形左边界像素坐标
     * @param top 渲染矩形上边界像素坐标
     * @param right 渲染矩形右边界像素坐标
     * @param bottom 渲染矩形下边界像素坐标
     * @param grabPoint 拖拽起始点像素坐标
     * @param vp 视口信息
     */
    public static void setAnchorFromPoint(ShapeAnchor anchor, int left, int top,
                                          int right, int bottom, Point grabPoint,
                                          ViewportMetrics vp) {
        // Cells are found by shifting each edge by the grab point, but the fractions below measure
        // the unshifted edge against the cell that was found, so a fraction can fall outside 0 to
        // 1; the clamps further down bound the results.
        int topLeftCol = vp.getColumnAt(left - grabPoint.x);
        int bottomRightCol = vp.getColumnAt(right - grabPoint.x);

        int topLeftRow = vp.getRowAt(top - grabPoint.y);
        int bottomRightRow = vp.getRowAt(bottom - grabPoint.y);

        float fracLeft = (float) (left - vp.getColumnX(topLeftCol)) / vp.getColumnWidth(topLeftCol);
        float fracRight = (float) (right - vp.getColumnX(bottomRightCol)) / vp.getColumnWidth(bottomRightCol);
        float fracTop = (float) (top - vp.getRowY(topLeftRow)) / vp.getRowHeight(topLeftRow);
        float fracBottom = (float) (bottom - vp.getRowY(bottomRightRow)) / vp.getRowHeight(bottomRightRow);

        // Fractions are scaled by 1023 and 255, the largest sub-offsets, so a column fraction of
        // 0.375 gives 383 after truncation and 1.0 gives exactly 1023.
        int subLeft = (int) (1023f * fracLeft);
        int subRight = (int) (1023f * fracRight);
        int subTop = (int) (255f * fracTop);
        int subBottom = (int) (255f * fracBottom);

        // 规范化列索引与子格偏移
        if (bottomRightCol > 255) {
            bottomRightCol = 255;
            subRight = 1023;
        }
        if (bottomRightRow > 65535) {
            bottomRightRow = 65535;
            subBottom = 255;
        }
        // Negative start indices, from points left of or above the grid, are raised to 0 without
        // touching their sub-offsets, which the following clamps bound.
        if (topLeftCol < 0) {
            topLeftCol = 0;
        }
        if (topLeftRow < 0) {
            topLeftRow = 0;
        }

        // 约束子格偏移范围
        if (subLeft < 0) subLeft = 0;
        if (subLeft > 1023) subLeft = 1023;
        if (subRight < 0) subRight = 0;
        if (subRight > 1023) subRight = 1023;
        if (subTop < 0) subTop = 0;
        if (subTop > 255) subTop = 255;
        if (subBottom < 0) {
            subBottom = 0;
        }
        if (subBottom > 255) {
            subBottom = 255;
        }

        // Column indices are narrowed to short for the anchor; the end column is at most 255 after
        // the clamp above.
        anchor.setAnchor((short) topLeftCol, topLeftRow, subLeft, subTop, (short) bottomRightCol, bottomRightRow, subRight, subBottom);
    }

    /**
     * 将形状锚点转换为像素矩形。
     */
    public static void anchorToRect(ShapeAnchor anchor, ViewportMetrics viewportMetrics, Rect outRect) {
        // Fills the caller's Rect rather than a pooled one, so nothing has to be released; the
        // instance overload further down returns a pooled Rect instead.
        computeRectFromCoords(anchor.getCol1(), anchor.getCol2(),
                anchor.getRow1(), anchor.getRow2(),
                anchor.getX1(), anchor.getX2(),
                anchor.getY1(), anchor.getY2(), viewportMetrics, outRect);
    }

    /**
     * Converts cell index plus sub-offset to pixels: a column offset is in 1/1024 of the column
     * width and a row offset in 1/256 of the row height. For a column starting at x 160 with width
     * 80 and offset 512, the edge is 160 + 0.5 × 80 = 200. Offsets above 1024 or 256 count as a
     * whole cell, and min and max order the result so reversed anchors still give left ≤ right and
     * top ≤ bottom.
     */
    private static void computeRectFromCoords(short colFrom, short colTo,
                                              int rowFrom, int rowTo,
                                              int subColFrom, int subColTo,
                                              int subRowFrom, int subRowTo,
                                              ViewportMetrics vp, Rect outRect) {
        float fracColFrom = subColFrom > 1024 ? 1f : ((float) subColFrom / 1024.0f);
        float fracColTo = subColTo > 1024 ? 1f : ((float) subColTo / 1024.0f);
        float fracRowFrom = subRowFrom > 256 ? 1f : ((float) subRowFrom / 256.0f);
        float fracRowTo = subRowTo > 256 ? 1f : ((float) subRowTo / 256.0f);

        float colLeft = vp.getColumnX(colFrom);
        // The int cast comes after adding the fraction, so each edge is truncated once in pixel
        // space rather than per part.
        int pxLeft = (int) (colLeft + fracColFrom * ((float) vp.getColumnWidth(colFrom)));

        float colRight = vp.getColumnX(colTo);
        int pxRight = (int) (colRight + fracColTo * ((float) vp.getColumnWidth(colTo)));

        float rowTopPx = vp.getRowY(rowFrom);
        int pxTop = (int) (rowTopPx + fracRowFrom * ((float) vp.getRowHeight(rowFrom)));

        float rowBottomPx = vp.getRowY(rowTo);
        int pxBottom = (int) (rowBottomPx + fracRowTo * ((float) vp.getRowHeight(rowTo)));

        outRect.set(Math.min(pxLeft, pxRight), Math.min(pxTop, pxBottom),
                Math.max(pxLeft, pxRight), Math.max(pxTop, pxBottom));
    }

    /**
     * 获取当前实例（懒加载）。
     */
    public static ChartRenderer getInstance() {
        // Lazily creates one instance with the no-argument constructor and returns that same
        // object on every later call.
        if (instance == null) {
            instance = new ChartRenderer();
        }
        return instance;
    }

    /**
     * 清空 Picture 缓存（线程安全）。
     */
    public static synchronized void clearPictureCache() {
        // Empties only the picture cache; unlike clear(), the cache object itself is kept.
        if (pictureCache != null) {
            pictureCache.clear();
        }
    }

    /**
     * 懒加载静态图表位图缓存。
     */
    private static synchronized LruCache<Chart, Bitmap> getBitmapCache() {
        // Created on first use with 32 as its constructor argument; because the getter is static
        // and synchronized, all instances share one chart cache and reach it under the class lock.
        if (bitmapCache == null) {
            bitmapCache = new LruCache<Chart, Bitmap>(32);
        }
        return bitmapCache;
    }

    /**
     * 懒加载 Picture 缓存。
     */
    private static synchronized LruCache<PictureShape, Bitmap> getPictureCache() {
        // Same lazy pattern as the chart cache with 12 as the argument; keys are PictureShape
        // objects, so each shape has at most one cached rendering.
        if (pictureCache == null) {
            pictureCache = new LruCache<>(12);
        }
        return pictureCache;
    }

    /**
     * 根据像素 x 坐标定位列索引。
     *
     * @param vp      视口指标
     * @param offset  定位列时从像素 x 中减去的偏移
     * @param pixelX  像素 x
     * @param strict  是否采用严格策略（向左退一列）
     * @return 列索引
     */
    public static int columnAt(ViewportMetrics vp, int offset, int pixelX, boolean strict) {
        // The column is found at pixelX minus offset, but the fraction measures the raw pixelX
        // against that column. With strict set and the point in the left half, the previous column
        // is returned: a column at x 200 with width 80 and pixel 230 gives 0.375, so col - 1. When
        // column 0 is chosen this way the result is -1.
        int col = vp.getColumnAt(pixelX - offset);
        float frac = (float) (pixelX - vp.getColumnX(col)) / vp.getColumnWidth(col);
        if (frac < 0.5 && strict) {
            col -= 1;
        }
        return col;
    }

    /**
     * 清空全部缓存并丢弃引用（static）。
     */
    public static synchronized void clear() {
        // Drops both caches entirely; the lazy getters create fresh empty ones on next use, so
        // later draws keep working after clear().
        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }
        if (pictureCache != null) {
            pictureCache.clear();
            pictureCache = null;
        }
    }

    /**
     * 根据像素 y 坐标定位行索引。
     *
     * @param vp      视口指标
     * @param offset  定位行时从像素 y 中减去的偏移
     * @param pixelY  像素 y
     * @param strict  是否采用严格策略
     * @return 行索引
     */
    public static int rowAt(ViewportMetrics vp, int offset, int pixelY, boolean strict) {
        // Row counterpart of columnAt with the same half-cell rule: a row at y 100 with height 20
        // and pixel 105 gives 0.25, so strict returns row - 1, and -1 is possible for row 0.
        int row = vp.getRowAt(pixelY - offset);
        float frac = (float) (pixelY - vp.getRowY(row)) / vp.getRowHeight(row);
        if (frac < 0.5 && strict) {
            row -= 1;
        }
        return row;
    }

    /**
     * 计算所有可见形状所覆盖的单元格范围。
     *
     * @param vp 视口
     * @return 计算后的 CellRange
     */
    public static CellRange getVisibleCellRange(ViewportMetrics vp) {
        // The result starts as the range at row 0, column 0, and each counted shape's range is
        // merged into it with union.
        CellRange result = new CellRange(0, 0, 0, 0);
        SelectionManager2 sv = vp.sheetView.getSelectionManager();
        // Without a selection manager the starting range is returned without the final one-cell
        // extension.
        if (sv != null) {
            List<DrawingShape> shapes = sv.getDrawings().getShapes();
            int shapeCount = shapes.size();
            for (int i = 0; i < shapeCount; i++) {
                DrawingShape s = shapes.get(i);
                // Connectors are skipped only when hidden; every other shape type is counted
                // regardless of visibility.
                if (!(s instanceof ConnectorShape) || ((ConnectorShape) s).isVisible()) {
                    PropertyAccessor shapeProps = s.getProperties();
                    float rotation = shapeProps == null ? 0.0F : shapeProps.getRotation();

                    ShapeAnchor anchor = (ShapeAnchor) s.getAnchor();
                    CellRange shapeRange = null;
                    // A shape without an anchor contributes the same zero range as the starting
                    // value.
                    if (anchor == null) {
                        shapeRange = new CellRange(0, 0, 0, 0);
                    } else if (rotation == 0.0f) {
                        shapeRange = new CellRange(anchor.getRow1(), anchor.getCol1(),
                                anchor.getRow2(), anchor.getCol2());
                    } else {
                        Rect outRect = new Rect();
                        anchorToRect(anchor, vp, outRect);

                        // The four corners are rotated about the rectangle's centre, and their
                        // axis-aligned bounds are mapped back to cells; a square turned 45 degrees
                        // covers about 1.41 times its side in each direction.
                        float centerX = (outRect.left + outRect.right) / 2f;
                        float centerY = (outRect.top + outRect.bottom) / 2f;

                        FloatPoint topLeft = GeometryUtils.rotatedPoint(outRect.left, outRect.top, centerX, centerY, rotation);
                        FloatPoint topRight = GeometryUtils.rotatedPoint(outRect.right, outRect.top, centerX, centerY, rotation);
                        FloatPoint bottomLeft = GeometryUtils.rotatedPoint(outRect.left, outRect.bottom, centerX, centerY, rotation);
                        FloatPoint bottomRight = GeometryUtils.rotatedPoint(outRect.right, outRect.bottom, centerX, centerY, rotation);

                        float minX = topLeft.x < topRight.x ? topLeft.x : topRight.x;
                        minX = minX < bottomLeft.x ? minX : bottomLeft.x;
                        minX = minX < bottomRight.x ? minX : bottomRight.x;
                        float maxX = topLeft.x > topRight.x ? topLeft.x : topRight.x;
                        maxX = maxX > bottomLeft.x ? maxX : bottomLeft.x;
                        maxX = maxX > bottomRight.x ? maxX : bottomRight.x;
                        float minY = topLeft.y < topRight.y ? topLeft.y : topRight.y;
                        minY = minY < bottomLeft.y ? minY : bottomLeft.y;
                        minY = minY < bottomRight.y ? minY : bottomRight.y;
                        float maxY = topLeft.y > topRight.y ? topLeft.y : topRight.y;
                        maxY = maxY > bottomLeft.y ? maxY : bottomLeft.y;
                        maxY = maxY > bottomRight.y ? maxY : bottomRight.y;

                        shapeRange = new CellRange(vp.getRowAt((int) minY), vp.getColumnAt((int) minX),
                                vp.getRowAt((int) maxY), vp.getColumnAt((int) maxX));
                    }
                    result.union(shapeRange);
                }
            }
            // Extends the end by one row and one column so the range reaches one cell past the
            // last covered one, capped so the row never passes 65536 and the column never passes
            // 256.
            if (result.to.row < 65536) {
                result.to.row++;
            }
            if (result.to.column < 256) {
                result.to.column++;
            }
        }
        return result;
    }

    /**
     * 判断形状类型是否在 136–175 范围内（此类形状按文字方式绘制）。
     */
    public static boolean isPictureLikeType(int shapeType) {
        // Inclusive on both ends: 136 and 175 match, 135 and 176 do not. drawShapeInternal sends
        // matching shapes to drawTextShape unless an earlier branch has already taken them.
        return shapeType >= 136 && shapeType <= 175;
    }

    /**
     * 从对象池获取 Rect，如不足则新建。
     */
    public final synchronized Rect obtainRect(int left, int top, int right, int bottom) {
        // Takes the most recently released Rect from the end of the pool, or allocates one when
        // the pool is empty, and overwrites all four edges so nothing from earlier use remains.
        // The caller owns it until releaseRect and should release it once, since the pool hands
        // that same object out again.
        Rect rect = null;
        if (this.rectPool.size() == 0) {
            rect = new Rect(left, top, right, bottom);
        } else {
            rect = rectPool.remove(rectPool.size() - 1);
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
        }
        return rect;
    }

    /**
     * 将单个 shape 绘制为独立 Bitmap，并应用旋转角。
     *
     * @param shape     形状
     * @param viewport  视口
     * @return 绘制后的 Bitmap 或 null
     */
    public final Bitmap renderShapeToBitmap(DrawingShape shape, ViewportMetrics viewport) {
        // A null shape yields null. The shape's rotation is set to 0 while its bounding rect is
        // measured and it is drawn, then restored on both paths, so the bitmap holds the unrotated
        // shape sized to its bounding rect.
        Bitmap bitmap = null;
        if (shape != null) {
            float rotation = shape.getRotation();
            Rect shapeRect = anchorToRect((ShapeAnchor) shape.getAnchor(), viewport);
            // The pixel rect is adjusted by rotateRectBy for the truncated rotation before the
            // rotation is cleared.
            rotateRectBy(shapeRect, rotation);

            FloatRect dstRect = obtainRectF(shapeRect);
            shape.setRotate(0.0f);

            FloatRect boundingRect = shape.getBoundingRect(dstRect);
            // A bounding width or height of zero or less skips bitmap creation and leaves the
            // result null.
            if (!(boundingRect.width() <= 0.0f) && !(boundingRect.height() <= 0.0f)) {
                bitmap = Bitmap.createBitmap((int) boundingRect.width(), (int) boundingRect.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();

                // deltaX and deltaY move the shape rect from sheet pixels into bitmap coordinates,
                // where the bounding rect starts at 0,0, and the rect is then inset by 1 px on
                // each side. For a shape at 100,50 with bounds starting at 95,45, drawing starts
                // at 6,6.
                int deltaY = (int) (shapeRect.top - boundingRect.top);
                int deltaX = (int) (shapeRect.left - boundingRect.left);
                shapeRect.set(1 + deltaX, 1 + deltaY,
                        (deltaX + shapeRect.width()) - 1,
                        (deltaY + shapeRect.height()) - 1);

                paint.setAntiAlias(true);
                drawShape(canvas, paint, shape, shapeRect, viewport);

                // Rotation is restored and both pooled rects are released on this path and the
                // empty-size path alike.
                shape.setRotate(rotation);
                releaseRect(shapeRect);
                releaseRectF(dstRect);
            } else {
                shape.setRotate(rotation);
                releaseRect(shapeRect);
                releaseRectF(dstRect);
            }
        }
        return bitmap;
    }


    /**
     * 根据锚点在当前视口计算像素矩形。
     *
     * @param anchor 锚点
     * @param vp     视口
     * @return 计算得到的临时 Rect（来自对象池）
     */
    public final Rect anchorToRect(ShapeAnchor anchor, ViewportMetrics vp) {
        // Unlike the static overload, the result comes from the pool and must be handed back with
        // releaseRect, as renderShapeToBitmap and drawTooltip do.
        Rect result = obtainRect(0, 0, 0, 0);
        computeRectFromCoords(anchor.getCol1(), anchor.getCol2(),
                anchor.getRow1(), anchor.getRow2(),
                anchor.getX1(), anchor.getX2(),
                anchor.getY1(), anchor.getY2(), vp, result);
        return result;
    }

    /**
     * 绘制图表类型的形状。
     *
     * @param ctx       画布
     * @param basePaint 基础画笔
     * @param frame     图表 ChartFrame
     * @param dstRect   目标矩形
     */
    public final void drawChartShape(Canvas ctx, Paint basePaint, ChartFrame frame, Rect dstRect) {
        // The frame is given the destination width and height before anything is drawn.
        Chart chartData = frame.getChart();
        frame.setSize(dstRect.width(), dstRect.height());

        HitTestProvider hitter = chartData.getHitTester();
        // A hit tester is created on first draw and stored on the chart, because its state carries
        // the dirty flag and the fast-render flag used below.
        if (hitter == null) {
            hitter = new ChartHitTester(chartData);
            chartData.setHitTester(hitter);
        }
        ChartState state = hitter.getState();
        boolean dirty = state.isDirty();

        // 如需要清理缓存则移除
        if (dirty) {
            // A dirty chart loses its cached bitmap, which is recycled, and is then drawn
            // directly; nothing in this method clears the dirty flag.
            Bitmap old = getBitmapCache().remove(chartData);
            if (old != null && !old.isRecycled()) {
                old.recycle();
            }
        }

        try {
            Bitmap cached = null;
            if (!dirty) {
                cached = renderChartBitmap(basePaint, chartData, dstRect.width(), dstRect.height(), true, (byte) 0);
            }
            // A cached or newly cached bitmap is scaled into dstRect; when none is available,
            // because the chart is dirty, too large or allocation failed, the chart is drawn
            // directly onto ctx.
            if (cached != null) {
                ctx.drawBitmap(cached, null, dstRect, basePaint);
            } else {
                // The direct draw is timed: finishing in 8 ms or less marks the state as fast to
                // render, and a slower draw clears that mark.
                long startMs = System.currentTimeMillis();
                ChartPainter.getInstance().draw(ctx, basePaint, chartData, dstRect, true, (byte) 0);
                state.setFastRender((System.currentTimeMillis() - startMs) <= 8L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 绘制图表引用的数据范围高亮。
     *
     * @param ctx   画布
     * @param paint 画笔
     * @param chartShape 图表形状
     * @param vp    视口
     */
    public final void drawChartRanges(Canvas ctx, Paint paint, ChartFrame chartShape, ViewportMetrics vp) {
        // Ranges are refreshed first unless RenderFlags.deferLayout is set, in which case the last
        // computed ranges are drawn.
        if (!RenderFlags.deferLayout) {
            chartShape.updateRanges();
        }
        // Highlights appear only while the chart's own sheet is the active sheet.
        if (vp.sheetView.getSelectionManager().getActiveSheet() == chartShape.getSheet()) {
            CellRange xRange = chartShape.getXRange();
            CellRange yRange = chartShape.getYRange();
            CellRange dataRange = chartShape.getDataRange();
            SelectionManager2 sm = vp.sheetView.getSelectionManager();

            // The paint is reset to a 2 px stroke, and each range gets its own color;
            // drawSelectionRange ignores null ranges. Drawing in the order x, data, y means a
            // later outline covers an earlier one where they overlap.
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0F);

            paint.setColor(-4491521);
            drawSelectionRange(ctx, paint, xRange, vp, sm);
            paint.setColor(-40015);
            drawSelectionRange(ctx, paint, dataRange, vp, sm);
            paint.setColor(-13135105);
            drawSelectionRange(ctx, paint, yRange, vp, sm);
        }
    }

    /**
     * 绘制形状的提示气泡（tooltip）。
     @param canvas Canvas
@param tippRenderer Paint
@param ch ConnectorShape
@param vp ViewportMetrics
@param bounds 当前绘制的画布在 View 内的像素边界
@param colIndex 基准列索引
@param rowIndex 基准行索引
@param fixedPosition 是否保持原始锚点（不重新调整到可见区域）
     */
    public final void drawTooltip(Canvas canvas, Paint tippRenderer, ConnectorShape ch,
                                  ViewportMetrics vp, Rect bounds, int colIndex, int rowIndex, boolean fixedPosition) {
        // The tooltip keeps the size of the connector's anchor rect; unless fixedPosition is set,
        // it is moved beside the base cell and then pushed back inside the view.
        SheetView sv = vp.sheetView;
        DensityUtil du = vp.density;
        ShapeAnchor anchor = (ShapeAnchor) ch.getAnchor();

        // The base point is the right edge of column colIndex, which is the left edge of colIndex
        // + 1, at the top of rowIndex; the leader line starts here.
        int baseX = vp.getColumnX(colIndex + 1);
        int baseY = vp.getRowY(rowIndex);

        Rect tooltipRect = anchorToRect(anchor, vp);
        if (!fixedPosition) {
            int w = tooltipRect.width();
            int h = tooltipRect.height();

            // The box starts 30 px right of the base point. In row 0 its top sits 10 px below the
            // base; in other rows it starts 10 px above it.
            tooltipRect.left = baseX + 30;
            tooltipRect.right = tooltipRect.left + w;

            if (rowIndex == 0) {
                tooltipRect.top = baseY + 10;
            } else {
                tooltipRect.top = baseY - 10;
            }
            tooltipRect.bottom = tooltipRect.top + h;

            // The right and bottom limits are the smaller of the view bounds and the position of
            // column 255 or row 65535.
            int maxRight = Math.min(bounds.right, vp.getColumnX(255));
            int maxBottom = Math.min(bounds.bottom, vp.getRowY(65535));

            CellRange mergeRange = sv.getMergedRange(rowIndex, colIndex);
            // If the box overflows right or bottom, it is moved to end at the start of the base
            // cell, or of its merged block when the cell is merged, so it sits left of or above
            // that cell.
            if (mergeRange != null) {
                if (tooltipRect.right > maxRight) {
                    tooltipRect.right = vp.getColumnX(mergeRange.from.column);
                    tooltipRect.left = tooltipRect.right - w;
                }
                if (tooltipRect.bottom > maxBottom) {
                    tooltipRect.bottom = vp.getRowY(mergeRange.from.row);
                    tooltipRect.top = tooltipRect.bottom - h;
                }
            } else {
                if (tooltipRect.right > maxRight) {
                    tooltipRect.right = vp.getColumnX(colIndex);
                    tooltipRect.left = tooltipRect.right - w;
                }
                if (tooltipRect.bottom > maxBottom) {
                    tooltipRect.bottom = vp.getRowY(rowIndex);
                    tooltipRect.top = tooltipRect.bottom - h;
                }
            }

            // A box starting left of or above the view is moved to 20 px inside that edge; this
            // runs after the overflow checks, so it wins when both apply.
            if (tooltipRect.left < bounds.left) {
                tooltipRect.left = bounds.left + 20;
                tooltipRect.right = w + tooltipRect.left;
            }
            if (tooltipRect.top < bounds.top) {
                tooltipRect.top = bounds.top + 20;
                tooltipRect.bottom = tooltipRect.top + h;
            }
        }

        ShapeBorderDrawer borderDrawer = ShapeBorderDrawer.getInstance();
        float lineWidth = DensityUtil.dipToPx(1);

        // Reset clears any style left on this paint by earlier drawing before the tooltip colors
        // are set.
        tippRenderer.reset();
        tippRenderer.setAntiAlias(true);

        tippRenderer.setColor(-2257859);
        tippRenderer.setStrokeWidth(lineWidth);
        tippRenderer.setStyle(Paint.Style.STROKE);
        // The outline is stroked first and the fill is drawn over it afterwards, so the fill
        // covers the inner half of the stroke; the leader line in between goes to whichever top
        // corner faces the base point.
        canvas.drawRect(tooltipRect, tippRenderer);

        // 连接线
        tippRenderer.setColor(-1740544);
        tippRenderer.setStrokeWidth(1.5f);
        if (baseX > tooltipRect.right) {
            canvas.drawLine((float) baseX, (float) baseY, (float) tooltipRect.right, (float) tooltipRect.top, tippRenderer);
        } else {
            canvas.drawLine((float) baseX, (float) baseY, (float) tooltipRect.left, (float) tooltipRect.top, tippRenderer);
        }

        // 填充背景
        tippRenderer.setColor(-6709);
        tippRenderer.setStyle(Paint.Style.FILL);
        canvas.drawRect(tooltipRect, tippRenderer);

        // Inset content is drawn only for a box with positive width and height, while the pooled
        // rect is released in every case.
        if (tooltipRect.width() > 0 && tooltipRect.height() > 0) {
            borderDrawer.draw(sv, du, canvas, tooltipRect, ch.getInsets());
        }
        releaseRect(tooltipRect);
    }

    /**
     * 绘制位图/图片类型形状。
     *
     * @param ctx       画布
     * @param basePaint 画笔
     * @param pictureShape 图片形状
     * @param dstRect   目标矩形
     * @param viewport  视口
     */
    public final void drawPicture(Canvas ctx, Paint basePaint, PictureShapeImage pictureShape, Rect dstRect, ViewportMetrics viewport) {
        // An image index of -1 means no image, and nothing is drawn; otherwise the book's image
        // pool is asked for a bitmap at the destination size.
        int imgIdx = pictureShape.getImageIndex();
        if (imgIdx != -1) {
            Bitmap bm = viewport.sheetView.getSelectionManager().getBook().getImagePool()
                    .getBitmap(imgIdx, dstRect.width(), dstRect.height());
            if (bm != null && !bm.isRecycled()) {
                // The four crop values are fractions of the bitmap size, each measured inward from
                // its edge, as the source rect arithmetic below shows.
                float sx = pictureShape.getCropLeft();
                float sy = pictureShape.getCropRight();
                float ex = pictureShape.getCropTop();
                float ey = pictureShape.getCropBottom();
                float rotation = pictureShape.getRotation();

                // 应用旋转到目标矩形
                rotateRectBy(dstRect, rotation);

                // srcRect comes from the shared instance's pool rather than this one's, and is
                // released back there at the end.
                Rect srcRect = getInstance().obtainRect(0, 0, 0, 0);
                int bw = bm.getWidth();
                int bh = bm.getHeight();
                float leftPx = bw * sx;
                float topPx = bh * ex;
                // Right normally becomes bw × (1 − right crop); only when the right and top crops
                // have equal non-zero magnitude does it stay at left + bw. With bw 200, left crop
                // 0.1 and right crop 0.2, the source spans x 20 to 160.
                float rightPx = leftPx + bw;
                if (Math.abs(sy) != Math.abs(ex) || Math.abs(sy) == 0.0F) {
                    rightPx = sy * -1.0f * bw + bw;
                }
                // Bottom is bh × (1 − bottom crop): a bottom crop of 0.25 on a 400 px bitmap ends
                // the source at 300.
                float bottomPx = ey * -1.0f * bh + bh;

                srcRect.set((int) leftPx, (int) topPx, (int) rightPx, (int) bottomPx);

                // 交换确保 left < right, top < bottom
                float fl = srcRect.left, ft = srcRect.top, fr = srcRect.right, fb = srcRect.bottom;
                if (!(fr < fl)) {
                    float t = fl;
                    fl = fr;
                    fr = t;
                }
                if (!(fb < ft)) {
                    float t = ft;
                    ft = fb;
                    fb = t;
                }
                srcRect.set((int) fr, (int) fb, (int) fl, (int) ft);

                ctx.save();

                // Each flip mirrors about the rect's centre and negates the rotation, so one flip
                // reverses the turn direction and two flips restore it.
                if (pictureShape.isFlipHorizontal()) {
                    rotation = -rotation;
                    ctx.scale(-1.0f, 1.0f, dstRect.centerX(), dstRect.centerY());
                }
                if (pictureShape.isFlipVertical()) {
                    rotation = -rotation;
                    ctx.scale(1.0f, -1.0f, dstRect.centerX(), dstRect.centerY());
                }

                ctx.rotate(rotation, dstRect.centerX(), dstRect.centerY());
                // The recycle state is checked again right before drawing, since drawing a
                // recycled bitmap throws.
                if (!bm.isRecycled()) {
                    ctx.drawBitmap(bm, srcRect, dstRect, basePaint);
                }

                ctx.restore();
                getInstance().releaseRect(srcRect);
            }
        }
    }

    /**
     * 绘制任意 DrawingShape（包含填充、边框、文本、图表等）。
     *
     * @param ctx       画布
     * @param basePaint 画笔
     * @param shape     要绘制的形状
     * @param dstRect   目标矩形
     * @param viewport  视口
     */
    public final synchronized void drawShape(Canvas ctx, Paint basePaint, DrawingShape shape, Rect dstRect, ViewportMetrics viewport) {
        // Full drawing, including text and inset content; drawShapeInternal with lightweight true
        // skips that last part.
        drawShapeInternal(ctx, basePaint, shape, dstRect, viewport, false);
    }

    /**
     * Synchronizing on the instance keeps calls from sharing textPaint, textPath and shapeRenderer
     * at the same time. Branches run in a fixed order: hidden, zero size, picture images, chart
     * frames, cached pictures, the 136–175 type range, text boxes, then generic geometry; the
     * first one that matches returns.
     */
    public final synchronized void drawShapeInternal(Canvas ctx, Paint basePaint, DrawingShape shape, Rect dstRect, ViewportMetrics viewport, boolean lightweight) {
        if (shape.isHidden()) {
            return;
        }

        // 如果绘制目标尺寸为零且形状不允许零尺寸则跳过
        if (dstRect.height() == 0 || dstRect.width() == 0) {
            int shapeType = shape.getShapeType();
            if (!(shape instanceof TextBoxShape) && shapeType != 20 && shapeType != 32 && shapeType != 34) {
                return;
            }
        }

        // PictureShapeImage is tested before ChartFrame and PictureShape, so an object matching
        // several checks takes the earliest branch.
        if (shape instanceof PictureShapeImage) {
            PictureShapeImage pictureShape = (PictureShapeImage) shape;
            shape.isFlipHorizontal();
            shape.isFlipVertical();
            drawPicture(ctx, basePaint, pictureShape, dstRect, viewport);
            return;
        }

        if (shape instanceof ChartFrame) {
            ChartFrame chartShape = (ChartFrame) shape;
            drawChartShape(ctx, basePaint, chartShape, dstRect);
            return;
        }

        // 图片缓存分支
        if (shape instanceof PictureShape) {
            // A cached bitmap is used only at the exact destination size; a bitmap of any other
            // size is recycled and evicted before the picture is rendered again.
            PictureShape picture = (PictureShape) shape;
            Bitmap cached = getPictureCache().get(picture);
            if (cached != null) {
                if (cached.getWidth() == dstRect.width() && cached.getHeight() == dstRect.height()) {
                    ctx.drawBitmap(cached, null, dstRect, basePaint);
                    return;
                }
                cached.recycle();
                getPictureCache().remove(picture);
            }

            Bitmap newBitmap = null;
            try {
                // The level of detail is the density's scale of 1.0 divided by 1.1, so a scale of
                // 2.2 gives 2.0.
                float lod = viewport.density.scaleValue(1.0f) / 1.1f;
                float targetWidth = dstRect.width();
                float targetHeight = dstRect.height();
                // Theme defaults are rebuilt on every cache miss and passed to renderBitmap
                // together with the target size and level of detail.
                ThemeDefaults defaults = new ThemeDefaults();

                defaults.dark1 = ThemeNames.slotName(ThemeSlot.Kind.dk1.name());
                defaults.dark2 = ThemeNames.slotName(ThemeSlot.Kind.dk2.name());

                defaults.light1 = ThemeNames.slotName(ThemeSlot.Kind.lt1.name());
                defaults.light2 = ThemeNames.slotName(ThemeSlot.Kind.lt2.name());

                defaults.followedHyperlink = ThemeNames.slotName(ThemeSlot.Kind.folHlink.name());
                defaults.hyperlink = ThemeNames.slotName(ThemeSlot.Kind.hlink.name());

                defaults.accent1 = ThemeNames.slotName(ThemeSlot.Kind.accent1.name());
                defaults.accent2 = ThemeNames.slotName(ThemeSlot.Kind.accent2.name());
                defaults.accent3 = ThemeNames.slotName(ThemeSlot.Kind.accent3.name());
                defaults.accent4 = ThemeNames.slotName(ThemeSlot.Kind.accent4.name());
                defaults.accent5 = ThemeNames.slotName(ThemeSlot.Kind.accent5.name());
                defaults.accent6 = ThemeNames.slotName(ThemeSlot.Kind.accent6.name());

                defaults.accent1Key = ThemeNames.literalName("accent1");
                defaults.accent2Key = ThemeNames.literalName("accent2");
                defaults.accent3Key = ThemeNames.literalName("accent3");
                defaults.accent4Key = ThemeNames.literalName("accent4");
                defaults.accent5Key = ThemeNames.literalName("accent5");
                defaults.accent6Key = ThemeNames.literalName("accent6");

                defaults.hyperlinkKey = ThemeNames.literalName("hlink");
                defaults.followedHyperlinkKey = ThemeNames.literalName("folHlink");
                defaults.text1Key = ThemeNames.literalName("tx1");
                defaults.text2Key = ThemeNames.literalName("tx2");

                defaults.background1Key = ThemeNames.literalName("bg1");
                defaults.background2Key = ThemeNames.literalName("bg2");

                newBitmap = picture.renderBitmap(defaults, targetWidth, targetHeight, lod, null);
            } catch (Exception ej) {
                ej.printStackTrace();
                newBitmap = null;
            }

            // A failed render leaves nothing cached and nothing drawn, so the next draw tries
            // again.
            if (newBitmap != null) {
                getPictureCache().put(picture, newBitmap);
                ctx.drawBitmap(newBitmap, null, dstRect, basePaint);
            }
            return;
        }

        // Shapes of type 136–175 are drawn as stretched text by drawTextShape; this check follows
        // the picture branches and precedes the text box check.
        if (isPictureLikeType(shape.getShapeType())) {
            drawTextShape(ctx, shape, dstRect, basePaint);
            return;
        }

        if (shape instanceof TextBoxShape) {
            TextBoxShape textBox = (TextBoxShape) shape;
            Extra extra = textBox.getExtra();
            // Without the extra data a text box draws nothing and its rendered size is not
            // updated.
            if (extra == null) {
                return;
            }
            // The text paint and path are created once per renderer and reset on each use, so
            // nothing from the previous shape carries over.
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (textPath == null) {
                textPath = new Path();
            }
            textPath.reset();
            textPaint.reset();
            textPaint.setAntiAlias(true);

            FloatRect fr = obtainRectF(dstRect);
            FloatRect cached = textBox.getCachedBounds();
            // 缓存的边界与当前矩形足够接近时，沿用缓存的精确边界
            if (cached != null && !cached.isEmpty() &&
                    !(Math.abs(fr.width() - cached.width()) > 2.0f) &&
                    !(Math.abs(fr.height() - cached.height()) > 2.0f) &&
                    !(Math.abs(fr.left - cached.left) > 2.0f) &&
                    !(Math.abs(fr.top - cached.top) > 2.0f)) {
                // Within 2 px on width, height, left and top, the cached bounds replace the pooled
                // copy of dstRect: a rect 1.5 px wider still uses the cache, one 3 px wider does
                // not.
                fr.set(cached.left, cached.top, cached.right, cached.bottom);
            }

            ctx.save();
            float cRotate = textBox.getRotation();
            boolean cFlipX = textBox.isFlipHorizontal();
            boolean cFlipY = textBox.isFlipVertical();
            // Flips mirror about the box centre and negate the rotation as in drawPicture; the
            // rotation itself is applied only when non-zero.
            if (cFlipX) {
                cRotate = -cRotate;
                ctx.scale(-1.0f, 1.0f, fr.centerX(), fr.centerY());
            }
            if (cFlipY) {
                cRotate = -cRotate;
                ctx.scale(1.0f, -1.0f, fr.centerX(), fr.centerY());
            }
            if (cRotate != 0.0f) {
                ctx.rotate(cRotate, fr.centerX(), fr.centerY());
            }

            // The local box is fr adjusted for the rotation truncated to whole degrees, and
            // translating to its top-left lets the painter draw from 0,0 with only a width and
            // height.
            FloatRect rotatedRect = GeometryUtils.rotateRectBy90(fr, (int) cRotate);
            ctx.translate(rotatedRect.left, rotatedRect.top);

            try {
                Painter painter = extra.getPainter();
                float drawW = rotatedRect.width();
                float drawH = rotatedRect.height();
                RectF boundsF = painter.getBounds();
                if (boundsF != null) {
                    float bW = boundsF.width();
                    float bH = boundsF.height();
                    // A zero size, or a size under 2 px that exceeds a painter bounds value lying
                    // between 0 and 0.01, is replaced by 0.2 of the painter's bounds; with a
                    // bounds width of 0.005 and drawW 0, drawW becomes 0.001.
                    if (drawW == 0.0f || (drawW < 2.0f && drawW > bW && bW > 0.0f && bW < 0.01f)) {
                        drawW = bW * 0.2f;
                    }
                    if (drawH == 0.0f || (drawH < 2.0f && drawH > bH && bH > 0.0f && bH < 0.01f)) {
                        drawH = bH * 0.2f;
                    }
                }
                painter.draw(ctx, textPaint, textPath, drawW, drawH, 0.4f, false, true);
            } catch (Exception e) {
                // Painter failures are reported through PerfLogger and do not stop the restore or
                // the size write-back below.
                e.toString();
                PerfLogger.report();
            }
            ctx.restore();

            // 将绘制结果的尺寸回写到 TextBoxShape
            int drawW = (int) (rotatedRect.width() + 0.5F);
            int drawH = (int) (rotatedRect.height() + 0.5F);
            drawW = drawW <= 0 ? 1 : drawW;
            drawH = drawH <= 0 ? 1 : drawH;
            textBox.setRenderedSize(drawW, drawH);
            releaseRectF(fr);
        } else {
            // Generic shapes: shapeRenderer is attached to this canvas and saved before the flips
            // and rotation, which are applied to ctx directly and undone by the restore at the
            // end.
            FillPaint fill = shape.getFill();
            LineStyle borderStyle = shape.getLineStyle();

            float rotation = shape.getRotation();
            // isFlipped feeds setRenderFlags later and is separate from the horizontal and
            // vertical flip checks that transform the canvas.
            boolean flipHorizontal = shape.isFlipped();

            shapeRenderer.attach(ctx, 1.0f);
            shapeRenderer.save();

            if (shape.isFlipHorizontal()) {
                rotation = -rotation;
                ctx.scale(-1.0f, 1.0f, dstRect.centerX(), dstRect.centerY());
            }
            if (shape.isFlipVertical()) {
                rotation = -rotation;
                ctx.scale(1.0f, -1.0f, dstRect.centerX(), dstRect.centerY());
            }

            if (rotation != 0.0f) {
                ctx.rotate(rotation, dstRect.centerX(), dstRect.centerY());
            }

            // Paths are generated for the rotation-adjusted box size and drawn after translating
            // to its top-left, so path coordinates start at 0,0; each path also receives the
            // rotation.
            FloatRect rotatedRecta = GeometryUtils.rotateRectBy90(obtainRectF(dstRect), (int) rotation);
            Path2[] shapePaths = shape.createPaths(rotatedRecta.width(), rotatedRecta.height());

            shapeRenderer.translate(rotatedRecta.left, rotatedRecta.top);

            if (shapePaths != null) {
                try {
                    shapeRenderer.lineStyle = borderStyle;
                    shapeRenderer.fill = fill;
                    shapeRenderer.setRenderFlags(flipHorizontal, true, false);

                    int pathCount = shapePaths.length;
                    for (int i = 0; i < pathCount; i++) {
                        Path2 pa = shapePaths[i];
                        shapeRenderer.drawPath(pa, rotation);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            // The translation is undone before the text pass, which works in sheet pixel
            // coordinates.
            shapeRenderer.translate(-rotatedRecta.left, -rotatedRecta.top);

            // 绘制形状附加内容
            if (!lightweight) {
                // Skipped when lightweight. A TextBodyShape uses dstRect adjusted by rotateRectBy
                // and shrunk by its margins; other shapes take text bounds inside the box and
                // shift them by the box origin.
                ShapeBorderDrawer borderDrawer = ShapeBorderDrawer.getInstance();
                ShapeInsets shapeInsets = shape.getInsets();
                if (shape instanceof TextBodyShape) {
                    if (shapeInsets != null) {
                        DensityUtil density = viewport.density;
                        Rect borderRect = obtainRect(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
                        rotateRectBy(borderRect, rotation);

                        float marginLeft = density.toPixels(shapeInsets.getMarginLeft());
                        float marginRight = density.toPixels(shapeInsets.getMarginRight());
                        float marginTop = density.toPixels(shapeInsets.getMarginTop());
                        float marginBottom = density.toPixels(shapeInsets.getMarginBottom());

                        // Margins apply on an axis only when they fit: a 100 px wide rect with
                        // margins 8 and 8 becomes 84 px wide, but with margins 60 and 50 it keeps
                        // its full width.
                        if (borderRect.width() > marginLeft + marginRight) {
                            borderRect.left = (int) (marginLeft + borderRect.left);
                            borderRect.right = (int) (borderRect.right - marginRight);
                        }
                        if (borderRect.height() > marginTop + marginBottom) {
                            borderRect.top = (int) (borderRect.top + marginTop);
                            borderRect.bottom = (int) (borderRect.bottom - marginBottom);
                        }

                        borderDrawer.draw(viewport.sheetView, density, ctx, borderRect, shapeInsets);
                        releaseRect(borderRect);
                    }
                } else if (shapeInsets != null) {
                    FloatRect geom = shape.getTextBounds(rotatedRecta.width(), rotatedRecta.height());
                    Rect r = obtainRect((int) (geom.left + rotatedRecta.left), (int) (geom.top + rotatedRecta.top),
                            (int) (geom.right + rotatedRecta.left), (int) (geom.bottom + rotatedRecta.top));
                    borderDrawer.draw(viewport.sheetView, viewport.density, shapeRenderer.canvas, r, shapeInsets);
                    releaseRect(r);
                }
            }

            // Restores the canvas held by shapeRenderer, pairing with the save above, then returns
            // the pooled float rect.
            shapeRenderer.canvas.restore();
            releaseRectF(rotatedRecta);
        }
    }


    /**
     * Draws one line of text stretched to fill the shape's box, with a thin black frame around it.
     * The paint is reset at the start and at the end, so any settings the caller put on it are
     * lost.
     */
    public final void drawTextShape(Canvas ctx, DrawingShape shape, Rect dstRect, Paint basePaint) {
        basePaint.reset();
        TextStyle textStyle = shape.getTextStyle();
        assert textStyle != null;
        if (textStyle == null) {
            return;
        }
        // A solid fill gives its color and a gradient its first stop's color; a gradient without
        // stops, or no fill at all, keeps the default. Alpha is then forced to full, so 0x80FF0000
        // becomes 0xFFFF0000, and a white fill of any alpha ends up as the default.
        FillPaint fillPaint = shape.getFill();
        int color = DEFAULT_TEXT_COLOR;
        if (fillPaint != null) {
            if (!(fillPaint instanceof GradientFill)) {
                color = fillPaint.getColor();
            }else {
                GradientFill gradientFill = (GradientFill) fillPaint;
                ColorStopList list = gradientFill.getStops();
                if (list != null && list.size() > 0) {
                    GradientStop stop = list.getStop(0);
                    if (stop != null) {
                        color = stop.getColor();
                    }
                }
            }
        }

        // 保证完全不透明
        int finalColor = color | 0xff000000;
        // The colour is forced opaque, and opaque white is replaced by the default text
        // colour.
        int currentTextColor = finalColor != Color.WHITE ? finalColor : DEFAULT_TEXT_COLOR;

        // No text means nothing is drawn, after the paint has already been reset.
        String txt = textStyle.getText();
        if (txt == null) {
            return;
        }
        assert textStyle != null;

        // A missing font name falls back to 宋体, both for the typeface here and for the
        // measurements below.
        String fontName = textStyle.getFontName();
        if (fontName == null) {
            fontName = "宋体";
        }

        // Bold gives Typeface.BOLD (1) and italic adds Typeface.ITALIC (2), so bold italic is 3,
        // which is BOLD_ITALIC, and neither gives NORMAL.
        int fontStyle = Typeface.BOLD;
        fontStyle = textStyle.getBold() ?  fontStyle : Typeface.NORMAL;
        fontStyle = textStyle.getItalic() ? (fontStyle + Typeface.ITALIC) : fontStyle;

        basePaint.setTypeface(Typeface.create(fontName, fontStyle));
        basePaint.setTextSize(textStyle.getSize());

        ctx.save();

        String fontFace = textStyle.getFontName();
        if (fontFace == null) {
            fontFace = "宋体";
        }

        float rot = shape.getRotation();
        shape.isFlipped();
        // Flips mirror about dstRect's centre and negate the rotation, and a non-zero rotation is
        // then applied about the same centre.
        if (shape.isFlipHorizontal()) {
            rot = -rot;
            ctx.scale(-1.0f, 1.0f, dstRect.centerX(), dstRect.centerY());
        }
        if (shape.isFlipVertical()) {
            rot = -rot;
            ctx.scale(1.0f, -1.0f, dstRect.centerX(), dstRect.centerY());
        }

        if (rot != 0.0f) {
            ctx.rotate(rot, dstRect.centerX(), dstRect.centerY());
        }

        // Drawing is clipped to the rotation-adjusted box grown by 1 px on each side.
        FloatRect geom = GeometryUtils.rotateRectBy90(obtainRectF(dstRect), (int) rot);
        ctx.clipRect(geom.left - 1.0f, geom.top - 1.0f, geom.right + 1.0f, geom.bottom + 1.0f);

        float textWidth = TextMeasurer.measureTextWidth(txt, fontFace, textStyle.getSize(), textStyle.getBold(), textStyle.getItalic(), 0.0f);
        float lineHeight = TextMeasurer.measureLineHeight(fontFace, textStyle.getSize(), textStyle.getBold(), textStyle.getItalic());

        // Scale factors stretch the measured text to the box: a 200 by 40 box with text 100 wide
        // and a line height of 20 gives 2 and 2.
        float scaleX = geom.width() / textWidth;
        float scaleY = geom.height() / lineHeight;

        int outlineColor = Color.BLACK;
        basePaint.setColor(outlineColor);
        basePaint.setStyle(Paint.Style.STROKE);
        ctx.drawRect(geom.left, geom.top, geom.right, geom.bottom, basePaint);

        basePaint.setColor(currentTextColor);
        basePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Scaling is about dstRect's centre. The start point divides its offsets by the scale, so
        // once scaled the text begins about scaleX px right of the box's left edge and its
        // baseline sits about scaleY px above the bottom, when the box and dstRect share a centre.
        ctx.scale(scaleX, scaleY, dstRect.centerX(), dstRect.centerY());
        ctx.drawText(txt, geom.centerX() - geom.width() / (2.0f * scaleX) + 1.0f,
                geom.centerY() + geom.height() / (2.0f * scaleY) - 1.0f, basePaint);

        ctx.restore();
        basePaint.reset();
    }

    /**
     * Copies rect into a pooled float rect, applies rotateRectBy90 with the angle truncated to an
     * int, writes the result back into rect truncated to whole pixels and releases the returned
     * float rect; 45.9 is treated as 45.
     */
    public final void rotateRectBy(Rect rect, float angle) {
        FloatRect rotatedGeom = GeometryUtils.rotateRectBy90(obtainRectF(rect), (int) angle);
        rect.set((int) rotatedGeom.left, (int) rotatedGeom.top, (int) rotatedGeom.right, (int) rotatedGeom.bottom);
        releaseRectF(rotatedGeom);
    }

    /**
     * Child anchors are in the group's own coordinates; each is offset from the group bounds,
     * scaled by dstRect size over group size and moved to dstRect. With bounds starting at 1000
     * and 4000 wide drawn into 400 px, scaleX is 0.1, so a child at 2000 begins 100 px right of
     * dstRect.left.
     */
    public final void drawGroup(Canvas ctx, Paint basePaint, DrawingShape groupShape, Rect dstRect, ViewportMetrics viewport) {
        int childCount = groupShape.getChildCount();
        FloatRect bounds = groupShape.getGroupBounds();
        float scaleX = (float) dstRect.width() / bounds.width();
        float scaleY = (float) dstRect.height() / bounds.height();

        for (int i = 0; i < childCount; i++) {
            DrawingShape child = groupShape.getChild(i);
            Rect r = obtainRect(0, 0, 0, 0);
            // A child without an anchor keeps the zeroed rect, so it becomes an empty rect at
            // dstRect's top-left and is dropped by the zero-size check unless it is a text box or
            // one of the exempt types.
            if (child.hasAnchor()) {
                ChildShapeBounds cb = (ChildShapeBounds) child.getAnchor();
                r.left = (int) ((cb.getX1() - bounds.left) * scaleX);
                r.right = (int) (r.left + (cb.getX2() - cb.getX1()) * scaleX);
                r.top = (int) ((cb.getY1() - bounds.top) * scaleY);
                r.bottom = (int) (r.top + (cb.getY2() - cb.getY1()) * scaleY);
            }

            r.left += dstRect.left;
            r.right += dstRect.left;
            r.top += dstRect.top;
            r.bottom += dstRect.top;

            // Nested groups recurse with the child's rect as their destination; leaf shapes go
            // through drawShape and so get full drawing.
            if (child.isGroup()) {
                drawGroup(ctx, basePaint, child, r, viewport);
            } else {
                drawShape(ctx, basePaint, child, r, viewport);
            }
            releaseRect(r);
        }
    }

    /**
     * Adds to the pool without any check; each float rect should be released once, since the pool
     * hands out whatever it holds.
     */
    public final synchronized void releaseRectF(FloatRect obj) {
        rectFPool.add(obj);
    }

    /**
     * Pops the last released float rect or makes a new one, then copies in the int edges of obj.
     */
    public final synchronized FloatRect obtainRectF(Rect obj) {
        FloatRect rectF = (rectFPool.size() == 0) ? new FloatRect() : rectFPool.remove(rectFPool.size() - 1);
        rectF.set(obj.left, obj.top, obj.right, obj.bottom);
        return rectF;
    }

    /**
     * Returns a Rect to the end of the pool, where obtainRect takes it next; the caller must stop
     * using it after this call.
     */
    public final synchronized void releaseRect(Rect obj) {
        rectPool.add(obj);
    }
}
