/*
 * Paints the fill of one shape onto an Android canvas. draw() fixes the bounds, opacity, a
 * brightness colour matrix, rotation and clipping, then hands each fill element to drawFill().
 * drawFill() draws a solid-colour path, calls drawGradient() to build and run one of several
 * gradient effect objects, or calls drawImageFill() to decode a picture and draw it stretched,
 * tiled or as a tinted pattern. Callers set the canvas, shape, effect style, rotation and render
 * flags through the setters before draw(), and reset() clears the shared Paint between shapes. One
 * Paint, the bounds rectangle, the target image size and an offscreen layer stack are mutable
 * state shared by every method, and pooled matrices and rectangles come from GraphicsPool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Build;

import cn.norvavio.core.runtime.Platform;

/**
 * Draws shape fills (solid colours, gradients, stretched, tiled and pattern pictures) onto a canvas.
 */
public final class ShapeRenderer4
{
    /**
     * Scratch buffer for the nine values of a canvas matrix, filled in decodeRegion; being static,
     * it is shared by every instance of this class.
     */
    private static float[] values = new float[9];
    /**
     * Shadow offsets passed to CanvasUtils.computeSize in updateBounds; in this class they are
     * only ever set to zero.
     */
    private static float shadowDx = 0.0f;
    private static float shadowDy = 0.0f;
    /**
     * Style applied to the paint through PaintUtil.applyStyle at the start of draw(); this class
     * only ever assigns it null, in the constructor and in reset().
     */
    private BaseStyle paintStyle;
    /**
     * Effect style set through setEffectStyle and applied to the paint at the start of draw();
     * reset() clears it.
     */
    private BlurStyle effectStyle;
    /**
     * Rotation in degrees. draw() rotates the canvas back by this amount around the centre of the
     * reflection bounds, and passes it to gradient effects.
     */
    private float rotation;
    /**
     * When true and the fill is not outlined, draw() keeps the original bounds instead of growing
     * them to the rotated corners, and does not rotate the canvas back.
     */
    private boolean rotatesWithCanvas;
    /**
     * Passed to the image renderer's decode call as its filtering argument.
     */
    private boolean filterBitmaps;
    /**
     * Inverted before it is passed to the renderer's decode; together with the cache state it also
     * picks which image request type is queued when no bitmap is ready.
     */
    private boolean preferLowRes;
    /**
     * Opacity in 0..1, derived in draw() as one minus the shape's transparency; any value below 1
     * makes saveLayerIfNeeded open an alpha layer.
     */
    private float alpha;
    /**
     * Target pixel size for the decoded picture. updateBounds fills it from the canvas for
     * stretched fills and zeroes it for every other fill type, and its validity gates region
     * decoding.
     */
    private Size imageSize;
    /**
     * Rectangle the fill covers, in canvas coordinates. draw() rewrites it per call, and for
     * rotated picture fills it can be replaced by the pooled rotated-corner rectangle.
     */
    private RectF bounds;
    private Canvas canvas;
    /**
     * Brightness matrix chosen in draw() from its loc argument; null when loc is outside 0..3.
     */
    private ColorMatrix3 colorMatrix;
    /**
     * Reused frame for cropped picture fills, created lazily on the first crop and overwritten on
     * each one.
     */
    private RectF clipBounds;
    /**
     * Shape element being drawn; draw() does nothing while it is null or not visible.
     */
    private ShapeElement2 shape;
    /**
     * Per-draw tiling parameters, created lazily on the first tiled fill and reset on each one.
     */
    private TileState tileState;
    /**
     * Reused local matrix for the tile and pattern shaders, created lazily.
     */
    private Matrix tileMatrix;
    /**
     * Set by drawImageFill when the computed decode size has a non-positive side; in that case
     * nothing is drawn and no image is requested.
     */
    private boolean emptyBitmap;
    /**
     * Shared pool that hands out and takes back Matrix, Rect, RectF and PointF objects.
     */
    private GraphicsPool matrixPool;
    /**
     * Single paint reused for every fill; each path that changes its shader, filter, xfermode or
     * anti-aliasing restores or clears it afterwards.
     */
    private Paint paint;
    /**
     * Drawing context that supplies the scale, the pending flag and the current path node, and
     * receives any image request for a picture that is not yet decoded.
     */
    private ShapeRenderer3 drawContext;
    /**
     * Resolves a picture layer number to a file path.
     */
    private Relation resources;
    /**
     * Offscreen layer used when OffscreenCanvas.needsOffscreen asks for it; getDrawCanvas draws
     * into it while it is active.
     */
    private OffscreenCanvas layerStack;

    /**
     * Starts with no shape, no rotation, all render flags off and an anti-aliased paint; the
     * canvas must be set through setCanvas before draw() is called.
     */
    public ShapeRenderer4(final Relation resources, final ShapeRenderer3 drawContext) {
        super();
        this.rotation = 0.0f;
        this.rotatesWithCanvas = false;
        this.filterBitmaps = false;
        this.preferLowRes = false;
        this.imageSize = new Size();
        this.bounds = new RectF();
        this.colorMatrix = null;
        this.clipBounds = null;
        this.paintStyle = null;
        this.effectStyle = null;
        this.tileState = null;
        this.emptyBitmap = false;
        this.matrixPool = GraphicsPool.getInstance();
        this.layerStack = new OffscreenCanvas();
        this.resources = resources;
        this.drawContext = drawContext;
        (this.paint = new Paint()).setAntiAlias(true);
    }

    /**
     * Returns a new bitmap of the same size in which every pixel has passed through a row-major
     * 4x5 colour matrix: rows give red, green, blue and alpha, each as coefficients for r, g, b, a
     * plus an offset. When alpha is true, a pixel whose red, green and blue all lie within a
     * threshold of backColor gets alpha zero instead of the matrix result. The source is not
     * changed.
     */
    private Bitmap applyColorFilter(final Bitmap source, final ColorMatrix3 m, final boolean alpha, final int backColor) {
        final int w = source.getWidth();
        final int h = source.getHeight();
        Bitmap dst = null;
        try {
            // A full 8888 buffer is requested only when the result needs transparency; otherwise
            // the smaller 4444 format is used.
            dst = Bitmap.createBitmap(w, h, alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
        }
        catch (OutOfMemoryError e) {
            // If the full-size allocation runs out of memory, the smaller 4444 format is tried
            // once; a second OutOfMemoryError is not caught here.
            dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        }
        if (dst != null) {
            // The threshold is 16 when the cropped fill reports high tolerance and 2 otherwise.
            // For example, with threshold 2 and a white backColor, pixel (254,255,255) differs by
            // 1, 0 and 0, so it turns transparent, while (254,255,253) differs by 2 on blue and
            // keeps its matrix alpha.
            final boolean hasVignette = this.shape instanceof CroppedImageFill && ((CroppedImageFill)this.shape).isHighTolerance();
            final int[] pixels = new int[w];
            final float[] matrixData = m.array;
            for (int y = 0; y < h; ++y) {
                // Pixels are read and written one row at a time, so the work buffer only needs to
                // be one row wide.
                source.getPixels(pixels, 0, w, 0, y, w, 1);
                final int threshold = hasVignette ? 16 : 2;
                final int backBlue = backColor & 0xFF;
                final int backGreen = backColor >> 8 & 0xFF;
                final int backRed = backColor >> 16 & 0xFF;
                for (int length = pixels.length, x = 0; x < length; ++x) {
                    final int pixel = pixels[x];
                    final int blue = pixel & 0xFF;
                    final int green = pixel >> 8 & 0xFF;
                    final int red = pixel >> 16 & 0xFF;
                    final int alphaValue = pixel >>> 24;
                    // Each channel is a dot product with one matrix row plus that row's offset;
                    // with the identity matrix (1 at indices 0, 6, 12 and 18, zeros elsewhere)
                    // newRed equals red.
                    int newRed = (int)(red * matrixData[0] + green * matrixData[1] + blue * matrixData[2] + alphaValue * matrixData[3] + matrixData[4]);
                    int newGreen = (int)(red * matrixData[5] + green * matrixData[6] + blue * matrixData[7] + alphaValue * matrixData[8] + matrixData[9]);
                    int newBlue = (int)(red * matrixData[10] + green * matrixData[11] + blue * matrixData[12] + alphaValue * matrixData[13] + matrixData[14]);
                    // pixels close to the transparent colour become fully transparent
                    final int newAlpha = (!alpha || Math.abs(blue - backBlue) >= threshold || Math.abs(green - backGreen) >= threshold || Math.abs(red - backRed) >= threshold) ? ((int)(red * matrixData[15] + green * matrixData[16] + blue * matrixData[17] + alphaValue * matrixData[18] + matrixData[19])) : 0;
                    // Colour channels are clamped to 0..255 so a result such as 300 or -20 cannot
                    // spill into the neighbouring byte when packed.
                    if (newRed < 0) {
                        newRed = 0;
                    }
                    if (newGreen < 0) {
                        newGreen = 0;
                    }
                    if (newBlue < 0) {
                        newBlue = 0;
                    }
                    if (newRed > 255) {
                        newRed = 255;
                    }
                    if (newGreen > 255) {
                        newGreen = 255;
                    }
                    if (newBlue > 255) {
                        newBlue = 255;
                    }
                    // Repacks the channels as ARGB, with alpha in the top byte and blue in the
                    // lowest.
                    pixels[x] = (newBlue | newGreen << 8 | newRed << 16 | newAlpha << 24);
                }
                dst.setPixels(pixels, 0, w, 0, y, w, 1);
            }
        }
        return dst;
    }

    /**
     * Decodes from the picture file only the part that is both inside the shape bounds and visible
     * on the canvas. The canvas rectangle is mapped back into shape space, intersected with bound,
     * mapped forward with the rotation removed, made relative to the shape's own device-space
     * corner, and then scaled to image pixels. On success bound is overwritten with the visible
     * shape-space part; on failure, or for picture types other than 1 and 2, the method returns
     * null and bound is unchanged.
     */
    private Bitmap decodeRegion(final Picture img, final RectF bound) {
        Bitmap bitmap = null;
        // Only picture types 1 and 2 are region-decoded, and only once updateBounds has produced a
        // valid target size.
        if (2 == img.type || 1 == img.type) {
            if (this.imageSize.isValid()) {
                BitmapRegionDecoder decoder = null;
                final BitmapDecodeOptions options = new BitmapDecodeOptions(1, Bitmap.Config.ARGB_8888);
                RectF transformedBounds = null;
                RectF originalBounds = null;
                Matrix combinedMatrix = null;
                Matrix inverseMatrix = null;
                FileStream fis = null;
                Rect regionRect = null;
                try {
                    fis = new FileStream(img.path);
                    decoder = BitmapRegionDecoder.newInstance(fis, true);
                    combinedMatrix = this.matrixPool.getMatrix();
                    // Reads the canvas's current total matrix so the visible area can be mapped
                    // back into shape coordinates.
                    this.canvas.getMatrix(combinedMatrix);
                    inverseMatrix = this.matrixPool.getMatrix();
                    // A matrix that cannot be inverted, such as one with zero scale, skips
                    // decoding and leaves the result null.
                    boolean invertible = combinedMatrix.invert(inverseMatrix);
                    if (invertible) {
                        final int canvasWidth = this.canvas.getWidth();
                        final int canvasHeight = this.canvas.getHeight();
                        final RectF canvasBounds = this.matrixPool.obtainRectF(0.0f, 0.0f, canvasWidth, canvasHeight);
                        // Maps the canvas's pixel rectangle into shape coordinates, giving the
                        // part of shape space that can be seen.
                        inverseMatrix.mapRect(canvasBounds);
                        transformedBounds = this.matrixPool.obtainRectF(bound.left, bound.top, bound.right, bound.bottom);
                        transformedBounds.intersect(canvasBounds);
                        this.matrixPool.recycle(canvasBounds);
                        // Keeps a shape-space copy of the visible part; after a successful decode
                        // it is written into bound so the caller draws the region exactly where it
                        // belongs.
                        originalBounds = this.matrixPool.obtainRectF(transformedBounds.left, transformedBounds.top, transformedBounds.right, transformedBounds.bottom);
                        combinedMatrix.getValues(values);
                        // values[1] is the matrix's x-skew entry and values[0] its x-scale. For a
                        // 30 degree rotation at scale 1 these are -0.5 and 0.866, so
                        // atan(0.5/0.866) gives 30 and preRotate(-30) removes the rotation; when
                        // the scale entry is zero the angle is taken as 90.
                        final float skewX = values[1];
                        if (skewX != 0.0f) {
                            float pivotX = values[0];
                            float angle;
                            if (pivotX == 0.0) {
                                angle = 90.0f;
                            }
                            else {
                                angle = (float) (Math.atan(-skewX / pivotX) * 180.0 / Math.PI);
                            }
                            combinedMatrix.preRotate(-angle);
                        }
                        // Maps the whole bound with the unrotated matrix so its top-left corner
                        // can be subtracted, which leaves the visible rectangle in pixels relative
                        // to the shape's own corner.
                        final RectF unrotatedBounds = this.matrixPool.obtainRectF(bound.left, bound.top, bound.right, bound.bottom);
                        combinedMatrix.mapRect(unrotatedBounds);
                        combinedMatrix.mapRect(transformedBounds);
                        transformedBounds.offset(-unrotatedBounds.left, -unrotatedBounds.top);
                        // Scale factors from target pixels to image pixels. For example, an image
                        // 4000 wide with a target width of 1000 gives 4, so a visible left edge at
                        // 100 becomes region column 400.
                        final float widthScale = (float)img.width / this.imageSize.width;
                        final float heightScale = (float)img.height / this.imageSize.height;
                        regionRect = this.matrixPool.getRect();
                        // The region is clamped to the image, so a visible rectangle that runs
                        // past an edge is cut at 0 or at the image width and height.
                        regionRect.left = Math.max(0, (int)(transformedBounds.left * widthScale));
                        regionRect.top = Math.max(0, (int)(transformedBounds.top * heightScale));
                        regionRect.right = Math.min(img.width, (int)(transformedBounds.right * widthScale));
                        regionRect.bottom = Math.min(img.height, (int)(transformedBounds.bottom * heightScale));
                        this.matrixPool.recycle(unrotatedBounds);
                        final int sampleSize = Math.max(1, (int)Math.sqrt(Math.min(img.width, this.imageSize.width) * Math.min(img.height, this.imageSize.height) / img.width / img.height));
                        // Rounds the sample size to the nearest power of two by rounding its
                        // base-2 logarithm; for example 3 gives log 1.58, which rounds to 2, so
                        // the sample size becomes 4.
                        final int pow = (int)Math.round(Math.log((float)sampleSize) / Math.log(2.0));
                        options.inSampleSize = (int)Math.pow(2.0, pow);
                        // A pooled bitmap is reused only if it fits. On KitKat and later its
                        // allocation must hold the region at four bytes per pixel (a 500x400
                        // region needs 800000 bytes) and it is reconfigured to the region's size;
                        // on older versions the sample size must be 1 and the cache's width and
                        // height must match the region exactly.
                        int reuseCount = 0;
                        final BitmapCache2 cache = BitmapCache2.getInstance();
                        final Bitmap pooledBitmap = cache.getBitmap();
                        if (pooledBitmap != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                final int requiredSize = pooledBitmap.getAllocationByteCount();
                                int requestedSize = regionRect.width() * regionRect.height();
                                requestedSize <<= 2;
                                if (requiredSize >= requestedSize) {
                                    ++reuseCount;
                                    Bitmap.Config config = pooledBitmap.getConfig();
                                    pooledBitmap.reconfigure(regionRect.width(), regionRect.height(), config);
                                }
                            }
                            else if (options.inSampleSize == 1 && cache.getWidth() == regionRect.width() && cache.getHeight() == regionRect.height()) {
                                ++reuseCount;
                            }
                        }
                        if (reuseCount != 0) {
                            options.inBitmap = pooledBitmap;
                            options.inMutable = true;
                        }
                        // The decoder writes into the pooled bitmap when one was attached above,
                        // so the returned bitmap can be that pooled object.
                        bitmap = decoder.decodeRegion(regionRect, options);
                        if (bitmap != null) {
                            // bound is updated only after a successful decode, so a failed decode
                            // leaves the caller's rectangle as it was.
                            bound.set(originalBounds);
                        }
                    }

                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
                finally {
                    // Every pooled object obtained above goes back to the pool, the decoder is
                    // released and the stream is closed, whether or not decoding succeeded; an
                    // error while closing is ignored.
                    if (originalBounds != null) {
                        this.matrixPool.recycle(originalBounds);
                        originalBounds = null;
                    }
                    if (regionRect != null) {
                        this.matrixPool.recycle(regionRect);
                        regionRect = null;
                    }
                    if (transformedBounds != null) {
                        this.matrixPool.recycle(transformedBounds);
                        transformedBounds = null;
                    }
                    options.dispose();
                    if (inverseMatrix != null) {
                        this.matrixPool.recycle(inverseMatrix);
                        inverseMatrix = null;
                    }
                    if (combinedMatrix != null) {
                        this.matrixPool.recycle(combinedMatrix);
                        combinedMatrix = null;
                    }
                    if (decoder != null) {
                        decoder.recycle();
                        decoder = null;
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        }
                        catch (Exception ex) {}
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Draws a picture fill into bnds. flip selects stretched (3), tiled (2) or tinted pattern (1),
     * and loc picks one of nine anchor positions in a 3x3 grid, 0 top-left to 8 bottom-right. rect
     * holds the tile scale in right and bottom and the start offset in left and top. The picture
     * is drawn directly when the renderer can do it; otherwise it is decoded by region, by sampled
     * file decode or by the renderer, and if no bitmap is ready a load request is left on the draw
     * context.
     */
    private void drawImageFill(final GradientStyle2 imageFill, final int flip, final RectF bnds, final RectF rect, final int loc) {
        float w = bnds.width();
        float h = bnds.height();
        // An empty or inverted target rectangle draws nothing and leaves imageSize unchanged.
        if (!(w <= 0.0f) && !(h <= 0.0f)) {
            final int hLayer = imageFill.getResolvedLayer();
            // A layer of -1 means there is no picture to load; only the target size is updated.
            if (hLayer == -1) {
                this.updateBounds(flip, w, h);
            }
            else {
                final String path = this.resources.getPath(hLayer, ResourceType.PICTURE);
                final ImageSource imageRef = Platform.getImageRenderer().getImage(path);
                if (imageRef == null) {
                    return;
                }
                final Picture image = imageRef.getPicture();
                if (image == null) {
                    return;
                }
                // For SVG pictures whose fill asks for the SVG's own size, bnds is resized from
                // the SVG's width, view box and scale. For example, width 200, SVG width 50, view
                // box 1000 and scale 10 give 200*50/(1000*0.1) = 100.
                if (image instanceof SvgPicture && this.shape instanceof CroppedImageFill && ((CroppedImageFill)this.shape).usesSvgSize()) {
                    final SvgDocument svg = ((SvgPicture)image).document;
                    if (svg != null) {
                        final float svgViewWidth = svg.viewBox.width();
                        final float svgViewHeight = svg.viewBox.height();
                        final float mmWidthPerUnit = svg.getScaleX();
                        final float mmHeightPerUnit = svg.getScaleY();
                        if (svgViewWidth > 0.0f && svgViewHeight > 0.0f && mmWidthPerUnit > 0.0f && mmHeightPerUnit > 0.0f) {
                            final float pptWidth = bnds.width() * svg.getWidth() / (svgViewWidth * (0.01f * mmWidthPerUnit));
                            final float pptHeight = bnds.height() * svg.getHeight() / (svgViewHeight * (0.01f * mmHeightPerUnit));
                            bnds.set(bnds.left, bnds.top, bnds.left + pptWidth, bnds.top + pptHeight);
                        }
                        // Width and height are re-read even when the guard above skipped the
                        // resize, so they always match bnds.
                        w = bnds.width();
                        h = bnds.height();
                    }
                }
                // Runs after any SVG resize so the target pixel size is computed from the final
                // rectangle.
                this.updateBounds(flip, w, h);
                // The stops are stored through Gradient's static setter for the renderer to use,
                // and every path below this point calls Gradient.clearStops.
                if (image.usesFillStops() && imageFill.hasStops()) {
                    Gradient.setStops(imageFill.getStops());
                }
                Bitmap svgBm = null;
                if (this.shape instanceof CroppedImageFill) {
                    final CroppedImageFill fill = (CroppedImageFill)this.shape;
                    if (image.type == 2) {
                        fill.setRasterImage(true);
                    }
                    // Shortcut for stretched fills: when the renderer can draw the picture itself
                    // and no bitmap or colour filter is needed, the picture is drawn straight onto
                    // the canvas. If drawImage returns false, the bitmap path below is used
                    // instead.
                    if (flip == 3 && imageRef.canDrawDirectly() && !fill.needsBitmapFilter() && !fill.needsColorFilter()) {
                        final Canvas canvas = this.canvas;
                        final boolean layered = saveLayerIfNeeded(canvas, this.alpha, bnds);
                        // May be null when the fill has no colour matrix; otherwise it is the
                        // shared paint carrying that matrix as its colour filter.
                        final Paint drawPaint = this.getColorPaint();
                        final boolean drawn = Platform.getImageRenderer().drawImage(canvas, imageRef, drawPaint, bnds);
                        restoreCanvas(canvas, layered);
                        if (drawn) {
                            Gradient.clearStops();
                            return;
                        }
                    }
                }
                this.emptyBitmap = false;
                final Picture imageInfo = imageRef.getPicture();
                final ImageRenderer handler = Platform.getImageRenderer();
                DecodedImage decodedImage = null;
                int block = 0;
                // Region decoding is considered only for stretched fills of pictures that support
                // it, and only when a valid target size exists.
                final boolean decodeMipmap = imageInfo.supportsRegionDecode() && flip == 3 && this.imageSize.isValid();
                BitmapCache2 cache = null;
                int tileWidth;
                int tileHeight;
                if (decodeMipmap) {
                    // The decode size never exceeds the picture's own pixel size.
                    tileWidth = Math.min(imageInfo.width, this.imageSize.width);
                    tileHeight = Math.min(imageInfo.height, this.imageSize.height);
                    cache = BitmapCache2.getInstance();
                    // Bytes needed at four per pixel; for example a 1000x800 tile needs 3200000,
                    // which is compared with the cache's tile capacity.
                    final int requiredSize = tileWidth * tileHeight << 2;
                    final int maxSize = cache.getTileSize() * cache.getDefaultTileSize() << 2;
                    if (requiredSize <= maxSize) {
                        // For type 4 pictures the window scale is the integer ratio of picture to
                        // tile size. For example, a 300x200 picture with a 100x66 tile gives
                        // min(3,3) = 3, and since 300*200*4 = 240000 is within the limit the tile
                        // becomes 150x100.
                        if (imageInfo.type == 4) {
                            final float windowScale = Math.min(imageInfo.width / tileWidth, imageInfo.height / tileHeight);
                            final int minWindowScale = Math.max(1, (int)windowScale);
                            if (minWindowScale > 2 && imageInfo.width * imageInfo.height << 2 <= 524288) {
                                tileWidth = imageInfo.width >> 1;
                                tileHeight = imageInfo.height >> 1;
                            }
                        }
                        else {
                            block = 0;
                        }
                    }
                    else {
                        // too large for the cache: decode only the visible region or a scaled-down copy
                        final int cachedWidth = cache.getWidth();
                        final int cachedHeight = cache.getHeight();
                        if (tileWidth > cachedWidth || tileHeight > cachedHeight) {
                            if (tileWidth / (float)cachedWidth > tileHeight / (float)cachedHeight) {
                                if (tileWidth > cachedWidth) {
                                    tileWidth = cachedWidth;
                                }
                                tileHeight = (int)((float)tileWidth * imageInfo.height / imageInfo.width);
                            }
                            else {
                                if (tileHeight > cachedHeight) {
                                    tileHeight = cachedHeight;
                                }
                                tileWidth = (int)((float)tileHeight * imageInfo.width / imageInfo.height);
                            }
                        }
                        final int ratio = Math.max(1, (int)Math.sqrt(tileWidth * tileHeight / imageInfo.width / imageInfo.height));
                        tileWidth = (int)((float)tileWidth / ratio);
                        tileHeight = (int)((float)tileHeight / ratio);
                        // Marks that the decode must go through decodeRegion or decodeSampled
                        // rather than straight through the renderer.
                        block = 1;
                    }
                }
                else {
                    // Every case except region decoding takes its decode size from the image
                    // source for the current target size.
                    final Size desired = imageRef.getDesiredSize(this.imageSize);
                    tileWidth = desired.width;
                    tileHeight = desired.height;
                }
                // A zero or negative decode size sets emptyBitmap, which skips both drawing and
                // the image request.
                if (tileWidth <= 0 || tileHeight <= 0) {
                    this.emptyBitmap = true;
                }
                else {
                    // The fallback order is: decode the visible region, then a sampled decode of
                    // the whole file, then the renderer at the desired size, then the renderer at
                    // half width and height.
                    if (block != 0) {
                        svgBm = this.decodeRegion(imageInfo, bnds);
                        if (svgBm != null) {
                            decodedImage = new BitmapImage(svgBm);
                        }
                        else {
                            svgBm = decodeSampled(imageInfo, tileWidth, tileHeight);
                            if (svgBm != null) {
                                decodedImage = new BitmapImage(svgBm);
                            }
                            else {
                                final Size best = imageRef.getDesiredSize(this.imageSize);
                                tileWidth = best.width;
                                tileHeight = best.height;
                                decodedImage = handler.decode(imageRef, tileWidth, tileHeight, this.filterBitmaps, !this.preferLowRes);
                                if (decodedImage == null) {
                                    decodedImage = handler.decode(imageRef, tileWidth >> 1, tileHeight >> 1, this.filterBitmaps, !this.preferLowRes);
                                }
                            }
                        }
                    }
                    else {
                        // If the first renderer decode returns null, it is tried once more at half
                        // width and half height, for example 800x600 becomes 400x300.
                        decodedImage = handler.decode(imageRef, tileWidth, tileHeight, this.filterBitmaps, !this.preferLowRes);
                        if (decodedImage == null) {
                            decodedImage = handler.decode(imageRef, tileWidth >> 1, tileHeight >> 1, this.filterBitmaps, !this.preferLowRes);
                        }
                    }
                }
                Gradient.clearStops();
                if (!this.emptyBitmap) {
                    Bitmap fillBmp = null;
                    if (decodedImage != null) {
                        fillBmp = ((BitmapImage)decodedImage).mBitmap;
                    }
                    // A missing or recycled bitmap takes the request branch at the end instead of
                    // drawing.
                    if (fillBmp != null && !fillBmp.isRecycled()) {
                        // The bitmap's monitor is held for the whole draw, so other code that
                        // synchronizes on the same bitmap waits until drawing finishes.
                        synchronized (fillBmp) {
                            if (flip == 3) {
                                // stretched picture
                                final Canvas canvas = this.canvas;
                                final PointF p = new PointF();
                                // Picture size converted from pixels at 96 per inch to points at
                                // 72 per inch, times the context scale; for example 960 pixels at
                                // scale 1 give 720.
                                final float pptWidth = image.width * 72.0f / 96.0f * this.drawContext.scale;
                                final float pptHeight = image.height * 72.0f / 96.0f * this.drawContext.scale;
                                final float vW = bnds.width();
                                final float vH = bnds.height();
                                // The offset moves the anchor inside the picture. For example, loc
                                // 4 with a 720-point picture and a 600-point view gives p.x = 60;
                                // a loc outside 0..8 leaves the offset at zero.
                                switch (loc) {
                                    case 0: {
                                        p.x = 0.0f;
                                        p.y = 0.0f;
                                        break;
                                    }
                                    case 1: {
                                        p.x = (pptWidth - vW) / 2.0f;
                                        p.y = 0.0f;
                                        break;
                                    }
                                    case 2: {
                                        p.x = pptWidth - vW;
                                        p.y = 0.0f;
                                        break;
                                    }
                                    case 3: {
                                        p.x = 0.0f;
                                        p.y = (pptHeight - vH) / 2.0f;
                                        break;
                                    }
                                    case 4: {
                                        p.x = (pptWidth - vW) / 2.0f;
                                        p.y = (pptHeight - vH) / 2.0f;
                                        break;
                                    }
                                    case 5: {
                                        p.x = pptWidth - vW;
                                        p.y = (pptHeight - vH) / 2.0f;
                                        break;
                                    }
                                    case 6: {
                                        p.x = 0.0f;
                                        p.y = pptHeight - vH;
                                        break;
                                    }
                                    case 7: {
                                        p.x = (pptWidth - vW) / 2.0f;
                                        p.y = pptHeight - vH;
                                        break;
                                    }
                                    case 8: {
                                        p.x = pptWidth - vW;
                                        p.y = pptHeight - vH;
                                        break;
                                    }
                                }
                                // The offscreen layer receives the same offset and clip as the
                                // canvas so both line up.
                                if (this.layerStack.isActive()) {
                                    this.layerStack.setOffset(p.x, p.y);
                                    this.layerStack.setClipRect(bnds);
                                }
                                final boolean layered = saveLayerIfNeeded(canvas, this.alpha, bnds);
                                // When no alpha layer was saved, this translation is undone only
                                // by the canvas restore in draw(), or by the crop save/restore in
                                // drawFill.
                                canvas.translate(p.x, p.y);
                                final boolean antiAlias = this.paint.isAntiAlias();
                                // Anti-aliasing is turned off for bitmap edges on an unrotated
                                // canvas and set back to its earlier value after drawing.
                                if (!CanvasUtils.isRotated(canvas)) {
                                    this.paint.setAntiAlias(false);
                                }
                                Bitmap filteredBm = null;
                                ColorMatrix3 imgCf = null;
                                boolean useBitmapFilter = false;
                                if (this.shape instanceof CroppedImageFill) {
                                    final CroppedImageFill fill = (CroppedImageFill)this.shape;
                                    imgCf = fill.getColorMatrix();
                                    // A filtered copy is made when the fill needs a bitmap filter,
                                    // or when it has a transparent colour and the bitmap has at
                                    // most 705600 pixels: 840x840 qualifies, 841x840 does not.
                                    if (fill.needsBitmapFilter() || fill.hasTransparentColor() && fillBmp.getWidth() * fillBmp.getHeight() <= 705600) {
                                        imgCf = ensureColorMatrix(fill, imgCf);
                                        // The fill's transparent colour is passed as the colour to
                                        // knock out, and the transparency pass is enabled only
                                        // when the fill reports one.
                                        filteredBm = this.applyColorFilter(fillBmp, imgCf, fill.hasTransparentColor(), fill.getTransparentColor());
                                        if (filteredBm != null) {
                                            useBitmapFilter = true;
                                        }
                                    }
                                    else if (fill.needsColorFilter()) {
                                        imgCf = ensureColorMatrix(fill, imgCf);
                                    }
                                }
                                if (imgCf != null && useBitmapFilter) {
                                    // The filtered copy already carries the picture's matrix, so
                                    // only the brightness matrix chosen in draw() remains.
                                    this.paint.setColorFilter((this.colorMatrix != null) ? new ColorMatrixColorFilter(this.colorMatrix.array) : null);
                                }
                                else if (imgCf != null) {
                                    if (this.colorMatrix != null) {
                                        // The brightness matrix chosen in draw() is merged into
                                        // a copy of the picture's own colour matrix.
                                        final ColorMatrix3 merged = new ColorMatrix3();
                                        merged.set(imgCf.array);
                                        merged.concat(this.colorMatrix);
                                        imgCf = merged;
                                    }
                                    this.paint.setColorFilter(new ColorMatrixColorFilter(imgCf.array));
                                }
                                // Draws into the offscreen layer while it is active, otherwise
                                // onto the canvas itself.
                                final Canvas drawTarget = this.getDrawCanvas();
                                if (useBitmapFilter) {
                                    // The filtered copy is created anew for each draw, so it is
                                    // recycled as soon as it has been drawn.
                                    drawTarget.drawBitmap(filteredBm, null, bnds, this.paint);
                                    filteredBm.recycle();
                                }
                                else if (image.type == 2 && bnds.width() * bnds.height() / (fillBmp.getWidth() * fillBmp.getHeight()) > 4.0f) {
                                    final boolean isFiltered = this.paint.isFilterBitmap();
                                    this.paint.setFilterBitmap(true);
                                    drawTarget.drawBitmap(fillBmp, null, bnds, this.paint);
                                    this.paint.setFilterBitmap(isFiltered);
                                }
                                else {
                                    drawTarget.drawBitmap(fillBmp, null, bnds, this.paint);
                                }
                                // Finishes the offscreen layer, if one is active, before the alpha
                                // layer is restored.
                                this.popLayer();
                                this.paint.setAntiAlias(antiAlias);
                                restoreCanvas(canvas, layered);
                            }
                            else if (flip == 2) {
                                // tiled picture
                                final Canvas canvas = this.canvas;
                                // The end-alpha value holds the tile flags: one bit mirrors tiles
                                // horizontally and another mirrors them vertically.
                                final int tile = imageFill.getEndAlpha();
                                final boolean layered = saveLayerIfNeeded(canvas, this.alpha, this.bounds);
                                // Pictures are assumed to be 96 per inch unless an SVG supplies
                                // positive scales, which are multiplied by 25.4.
                                final PointF imageDpi = this.matrixPool.obtainPointF(96.0f, 96.0f);
                                if (image instanceof SvgPicture) {
                                    final SvgDocument svgObj = ((SvgPicture)image).document;
                                    final float mmWidth = svgObj.getScaleX();
                                    final float mmHeight = svgObj.getScaleY();
                                    if (mmWidth > 0.0f && mmHeight > 0.0f) {
                                        imageDpi.set(mmWidth * 25.4f, mmHeight * 25.4f);
                                    }
                                }
                                // Tile size in points; for example a 192-pixel picture at 96 per
                                // inch and scale 1 gives 144.
                                final float pointTileWidth = image.width * 72.0f / imageDpi.x * this.drawContext.scale;
                                final float pointTileHeight = image.height * 72.0f / imageDpi.y * this.drawContext.scale;
                                if (this.tileState == null) {
                                    this.tileState = new TileState();
                                }
                                this.tileState.reset();
                                final TileState tileState = this.tileState;
                                final RectF bounds = this.bounds;
                                // rect.right and rect.bottom scale the tile, so the default unit
                                // rectangle keeps the picture's own size.
                                tileState.tileWidth = rect.right * pointTileWidth;
                                tileState.tileHeight = rect.bottom * pointTileHeight;
                                final Matrix matrix = canvas.getMatrix();
                                if (matrix != null) {
                                    final float[] values = new float[9];
                                    matrix.getValues(values);
                                    final float scaleX = Math.abs(values[0]);
                                    final float scaleY = Math.abs(values[4]);
                                    // Rounds each tile side up to whole device units for the
                                    // current canvas scale, so neighbouring tiles do not leave
                                    // seams.
                                    tileState.tileWidth = TileState.snapToDensity(tileState.tileWidth, scaleX);
                                    tileState.tileHeight = TileState.snapToDensity(tileState.tileHeight, scaleY);
                                }
                                final float origX = bounds.width();
                                final float origY = bounds.height();
                                float startX = rect.left;
                                float startY = rect.top;
                                // The tile anchor uses the same 3x3 positions as the stretched
                                // case, now measured against the fill bounds.
                                switch (loc) {
                                    case 0: {
                                        break;
                                    }
                                    case 1: {
                                        startX += (origX - tileState.tileWidth) * 0.5f;
                                        break;
                                    }
                                    case 2: {
                                        startX = rect.left + origX - tileState.tileWidth;
                                        break;
                                    }
                                    case 3: {
                                        startY += (origY - tileState.tileHeight) * 0.5f;
                                        break;
                                    }
                                    case 4: {
                                        startX += (origX - tileState.tileWidth) * 0.5f;
                                        startY += (origY - tileState.tileHeight) * 0.5f;
                                        break;
                                    }
                                    case 5: {
                                        startX = rect.left + origX - tileState.tileWidth;
                                        startY += (origY - tileState.tileHeight) * 0.5f;
                                        break;
                                    }
                                    case 6: {
                                        startY = rect.top + origY - tileState.tileHeight;
                                        break;
                                    }
                                    case 7: {
                                        startX += (origX - tileState.tileWidth) * 0.5f;
                                        startY = rect.top + origY - tileState.tileHeight;
                                        break;
                                    }
                                    case 8: {
                                        startX = rect.left + origX - tileState.tileWidth;
                                        startY = rect.top + origY - tileState.tileHeight;
                                        break;
                                    }
                                }
                                // Brings the start into the range (-tileWidth, 0]. For example,
                                // startX 130 with a 100-point tile gives (30-100)%100 = -70, and
                                // startX 0 gives 0.
                                tileState.offsetX = (startX % tileState.tileWidth - tileState.tileWidth) % tileState.tileWidth;
                                tileState.offsetY = (startY % tileState.tileHeight - tileState.tileHeight) % tileState.tileHeight;
                                if (BitFlags.isBitOneSet(tile)) {
                                    // Counts whole tiles between the first drawn tile and the
                                    // anchor; an odd count means the mirrored pattern starts
                                    // flipped. For example, (130+70)/100 = 2, which is even, so
                                    // there is no flip.
                                    final int offMult = (int)Math.ceil((startX - tileState.offsetX) / tileState.tileWidth);
                                    tileState.flipX = ((Math.abs(offMult) & 0x1) != 0x0);
                                }
                                if (BitFlags.isBitSixteenSet(tile)) {
                                    final int offMult = (int)Math.ceil((startY - tileState.offsetY) / tileState.tileHeight);
                                    tileState.flipY = ((Math.abs(offMult) & 0x1) != 0x0);
                                }
                                // Number of tiles needed to cover the bounds from the first tile;
                                // for example a width of 350 with offset -70 gives ceil(420/100) =
                                // 5.
                                tileState.countX = (int)Math.ceil((origX - tileState.offsetX) / tileState.tileWidth);
                                tileState.countY = (int)Math.ceil((origY - tileState.offsetY) / tileState.tileHeight);
                                final boolean reflectX = BitFlags.isBitOneSet(tile);
                                final boolean reflectY = BitFlags.isBitSixteenSet(tile);
                                final Paint drawPaint = this.getFilterPaint();
                                // The shader repeats the bitmap, or mirrors it on each axis whose
                                // flag bit is set.
                                final BitmapShader sh = new BitmapShader(fillBmp, reflectX ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT, reflectY ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                                // When the snapped tile size differs from the bitmap's pixel size,
                                // the shader is scaled to match; for example 144 over 192 gives
                                // 0.75.
                                if ((int)this.tileState.tileWidth != fillBmp.getWidth() || (int)this.tileState.tileHeight != fillBmp.getHeight()) {
                                    if ((this.tileMatrix == null)) {
                                        this.tileMatrix = new Matrix();
                                    }
                                    this.tileMatrix.reset();
                                    this.tileMatrix.setScale(this.tileState.tileWidth / fillBmp.getWidth(), this.tileState.tileHeight / fillBmp.getHeight());
                                    sh.setLocalMatrix(this.tileMatrix);
                                }
                                drawPaint.setShader(sh);
                                // The rectangle is drawn from the first tile's corner, moved back
                                // one tile when flipped. The end adds half a tile of extra width.
                                float stX = this.tileState.offsetX + this.bounds.left;
                                final float eX = stX + this.tileState.countX * this.tileState.tileWidth + this.tileState.tileWidth / 2.0f;
                                if (this.tileState.flipX) {
                                    stX -= this.tileState.tileWidth;
                                }
                                float stY = this.tileState.offsetY + this.bounds.top;
                                final float eY = stY + this.tileState.countY * this.tileState.tileHeight;
                                if (this.tileState.flipY) {
                                    stY -= this.tileState.tileHeight;
                                }
                                final Canvas drawTarget = this.getDrawCanvas();
                                // A shader tiles from the local origin, so the canvas is moved to
                                // the first tile's corner and the rectangle is drawn from (0,0);
                                // the opposite translate then undoes the move.
                                drawTarget.translate(stX, stY);
                                // getFilterPaint and this.paint are the same object, so the shader
                                // set on drawPaint is the one used here.
                                drawTarget.drawRect(0.0f, 0.0f, eX - stX, eY - stY, this.paint);
                                drawTarget.translate(-stX, -stY);
                                // The shader is removed so later fills drawn with the shared paint
                                // do not pick it up.
                                drawPaint.setShader(null);
                                this.popLayer();
                                restoreCanvas(canvas, layered);
                            }
                            else if (flip == 1) {
                                // pattern tinted with the fill colours
                                final Canvas canvas = this.canvas;
                                // Pattern fills are always treated as ColorFill; tileWidth is
                                // reused here to hold the back colour.
                                final ColorFill colorFill = (ColorFill)imageFill;
                                tileWidth = colorFill.getBackColor();
                                // Creates a new bitmap tinted with the fore and back colours; it
                                // is recycled once drawn.
                                final Bitmap filteredBm = TintUtil.tint(fillBmp, colorFill.getColor(), tileWidth);
                                if (filteredBm != null) {
                                    if (image.width > 0 && image.height > 0) {
                                        final boolean layered = saveLayerIfNeeded(canvas, this.alpha, this.bounds);
                                        final Paint drawPaint = this.getFilterPaint();
                                        final BitmapShader sh = new BitmapShader(filteredBm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                        float patternScaleX = 1.0f;
                                        float patternScaleY = 1.0f;
                                        // The pattern is scaled by the display density unless the
                                        // context is pending, then divided by the canvas scale, so
                                        // its size stays fixed on the device; for example density
                                        // 2 with canvas scale 4 gives 0.5.
                                        final DisplayInfo di = Platform.getDisplayInfo();
                                        if (di != null && !this.drawContext.pending) {
                                            patternScaleX *= di.density;
                                            patternScaleY *= di.density;
                                        }
                                        final Matrix canvasMatrix = canvas.getMatrix();
                                        if (canvasMatrix != null) {
                                            final float[] matrixValues = new float[9];
                                            canvasMatrix.getValues(matrixValues);
                                            patternScaleX /= Math.abs(matrixValues[0]);
                                            patternScaleY /= Math.abs(matrixValues[4]);
                                        }
                                        if (patternScaleX != 1.0f || patternScaleY != 1.0f) {
                                            if ((this.tileMatrix == null)) {
                                                this.tileMatrix = new Matrix();
                                            }
                                            this.tileMatrix.reset();
                                            this.tileMatrix.setScale(patternScaleX, patternScaleY);
                                            sh.setLocalMatrix(this.tileMatrix);
                                        }
                                        final Canvas drawTarget = this.getDrawCanvas();
                                        drawPaint.setShader(sh);
                                        drawTarget.drawRect(this.bounds, this.paint);
                                        drawPaint.setShader(null);
                                        this.popLayer();
                                        restoreCanvas(canvas, layered);
                                    }
                                    else {
                                        final boolean layered = saveLayerIfNeeded(canvas, this.alpha, this.bounds);
                                        final BitmapShader sh = new BitmapShader(filteredBm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                        final Paint drawPaint = this.getFilterPaint();
                                        drawPaint.setShader(sh);
                                        canvas.drawRect(this.bounds, this.paint);
                                        restoreCanvas(canvas, layered);
                                    }
                                    filteredBm.recycle();
                                }
                            }
                        }
                    }
                    else {
                        // no bitmap available yet: ask for it to be loaded
                        final int resolvedLayer = imageFill.getResolvedLayer();
                        final int requestWidth = this.imageSize.width;
                        final int requestHeight = this.imageSize.height;
                        // An uncached picture with low resolution preferred gets a plain request
                        // for the target size; otherwise a resource-based request is built. The
                        // request is left on the draw context for the caller to act on.
                        final ShapeImageRequest request = !imageRef.isCached() && this.preferLowRes ? new ShapeImageRequest(resolvedLayer, requestWidth, requestHeight) : new ResourceImageRequest(this.resources, resolvedLayer, requestWidth, requestHeight);
                        this.drawContext.imageRequest = request;
                    }
                }
            }
        }
    }

    /**
     * Draws one fill element with the given blend mode, where ADD means keep the paint's current
     * xfermode. The element type decides the path: a solid colour, a gradient, or a picture that
     * may be cropped. The previous xfermode is put back afterwards, and a null element draws
     * nothing.
     */
    private void drawFill(final ShapeElement2 element, final Path path, final PorterDuff.Mode mode) {
        if (element != null) {
            final Xfermode prev = this.paint.getXfermode();
            PorterDuffXfermode pdMode = null;
            if (mode != PorterDuff.Mode.ADD) {
                pdMode = new PorterDuffXfermode(mode);
                this.paint.setXfermode(pdMode);
            }
            // Solid fill: the colour gets the shape's opacity applied, any shader is removed, the
            // path is drawn, and the paint's earlier colour is put back.
            if (element instanceof MarkerEnd) {
                final MarkerEnd line = (MarkerEnd)element;
                final int lineColor = line.getColor();
                final int a = ColorUtil.applyAlpha(lineColor, this.alpha);
                this.paint.setShader(null);
                final int currColor = this.paint.getColor();
                this.paint.setColor(a);
                this.paint.setAlpha(255);
                final boolean layered = saveLayerIfNeeded(this.canvas, this.alpha, this.bounds);
                this.canvas.drawPath(path, this.paint);
                restoreCanvas(this.canvas, layered);
                this.paint.setColor(currColor);
                this.paint.setAlpha(255);
            }
            else if (element instanceof GroupElement) {
                this.drawGradient((GroupElement)element, path);
            }
            else if (element instanceof GradientStyle2) {
                // The stroke rectangle gives fractional insets of the bounds, and the shadow
                // rectangle gives the unit rectangle used for tile scale and offset.
                final GradientStyle2 imageFill = (GradientStyle2)element;
                final FloatRect shadowRect = imageFill.getShadow();
                final FloatRect sh = imageFill.getStroke();
                RectF clientBounds = new RectF(this.bounds);
                RectF unitBounds = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                if (sh != null) {
                    // For example, bounds 0..200 wide with insets left 0.1 and right 0.2 give a
                    // client rectangle from 20 to 160.
                    final float cropLeft = sh.left * clientBounds.width();
                    final float cropTop = sh.top * clientBounds.height();
                    clientBounds.left = cropLeft + this.bounds.left;
                    clientBounds.top = cropTop + this.bounds.top;
                    clientBounds.right = this.bounds.left + this.bounds.width() * (1.0f - sh.right);
                    clientBounds.bottom = this.bounds.top + this.bounds.height() * (1.0f - sh.bottom);
                }
                if (shadowRect != null) {
                    unitBounds.set(shadowRect.left, shadowRect.top, shadowRect.right, shadowRect.bottom);
                }
                // This value is passed on as the loc argument of drawImageFill, choosing the
                // anchor position.
                final int alpha = imageFill.getStartAlpha();
                boolean hasCrop = false;
                if (imageFill instanceof CroppedImageFill) {
                    final CroppedImageFill imgFill = (CroppedImageFill)imageFill;
                    final float l = imgFill.getCropLeft();
                    final float r = imgFill.getCropRight();
                    final float t = imgFill.getCropTop();
                    final float b = imgFill.getCropBottom();
                    hasCrop = (l != 0.0f || r != 0.0f || t != 0.0f || b != 0.0f);
                }
                // A fill with no crop is drawn into the client bounds as they are.
                if (!hasCrop) {
                    this.drawImageFill(imageFill, imageFill.getType(), clientBounds, unitBounds, alpha);
                }
                else {
                    if (this.clipBounds == null) {
                        this.clipBounds = new RectF();
                    }
                    // enlarge the picture area so the cropped part falls inside the shape bounds
                    final CroppedImageFill clipFill = (CroppedImageFill)imageFill;
                    final RectF bnds = this.bounds;
                    final RectF frame = this.clipBounds;
                    // The picture frame is enlarged so the uncropped part fills the bounds. For
                    // example, width 100 with 0.1 cropped on each side gives a 125-wide frame
                    // starting 12.5 to the left; the clip below hides the cropped edges.
                    final float frW = bnds.width() / (1.0f - clipFill.getCropLeft() - clipFill.getCropRight());
                    final float frH = bnds.height() / (1.0f - clipFill.getCropTop() - clipFill.getCropBottom());
                    final float fillX = bnds.left - clipFill.getCropLeft() * frW;
                    final float fillY = bnds.top - clipFill.getCropTop() * frH;
                    frame.set(fillX, fillY, fillX + frW, fillY + frH);
                    // Saved and restored around the picture so the crop clip does not affect later
                    // drawing.
                    this.canvas.save();
                    this.canvas.clipRect(this.bounds);
                    this.drawImageFill(imageFill, imageFill.getType(), frame, unitBounds, alpha);
                    this.canvas.restore();
                }
            }
            if (mode != PorterDuff.Mode.ADD) {
                this.paint.setXfermode(prev);
            }
        }
    }

    /**
     * Builds a gradient from the fill's colour list and hands it to an effect chosen by type: 6
     * follows the path, 4 and 7 use DashEffect (7 also sets its angle flag), 10 uses ShadowEffect
     * and 11 uses GlowGradient; any other type draws nothing. Fewer than two colours also draw
     * nothing. Each effect is set up, rendered and disposed within this call.
     */
    private void drawGradient(final GroupElement fillImageList, final Path pathObj) {
        final ItemList2 colorList = fillImageList.getGradient();
        final int size = colorList.size();
        if (size >= 2) {
            final int[] colors = new int[size];
            final float[] posArray = new float[size];
            // Colour i and its offset share index i, so the arrays stay in the same order as the
            // list.
            for (int i = 0; i < size; ++i) {
                final ColorLayer item = colorList.get(i);
                colors[i] = item.getColor();
                posArray[i] = item.getOffset();
            }
            final Canvas canva = this.canvas;
            final Paint paint = this.paint;
            final RectF rect = this.bounds;
            final FloatRect pathBounds = fillImageList.getFill();
            final FloatRect shadowBounds = fillImageList.getShadow();
            final FloatRect reflectionBounds = fillImageList.getOutline();
            final RectF pathRect = (pathBounds == null) ? null : this.matrixPool.obtainRectF(pathBounds.left, pathBounds.top, pathBounds.right, pathBounds.bottom);
            final RectF shadowRect = (shadowBounds == null) ? null : this.matrixPool.obtainRectF(shadowBounds.left, shadowBounds.top, shadowBounds.right, shadowBounds.bottom);
            final RectF reflectRect = (reflectionBounds == null) ? null : this.matrixPool.obtainRectF(reflectionBounds.left, reflectionBounds.top, reflectionBounds.right, reflectionBounds.bottom);
            final RectF rectRect = this.matrixPool.obtainRectF(rect.left, rect.top, rect.right, rect.bottom);
            Effect2 effect = null;
            final int type = fillImageList.getType();
            selectEffect:
            switch (type) {
                case 6: {
                    effect = new PathEffect2(pathObj, canva, paint, rectRect, pathRect, shadowRect, reflectRect, colors, posArray, fillImageList.isOutlined());
                    if (this.drawContext != null && this.drawContext.currentNode != null) {
                        final PathData node = this.drawContext.currentNode;
                        final PathData pd = node;
                        // the path points are used only when the path is made of move/line segments, optionally closed at the end
                        int moveCount = 0;
                        if (pd != null) {
                            final int point_count = pd.segments.size();
                            for (int k = 0; k < point_count; ++k) {
                                final PathSegment2 segment = pd.getSegment(k);
                                if (segment.segmentType == 0 || segment.segmentType == 1) {
                                    ++moveCount;
                                }
                                else {
                                    if (segment.segmentType == 5) {
                                        if (k != point_count - 1) {
                                            moveCount = 0;
                                        }
                                        break;
                                    }
                                    moveCount = 0;
                                    break;
                                }
                            }
                        }
                        // Each move or line point is copied into a pooled PointF; an unexpected
                        // segment type leaves the switch through the label without setting points,
                        // and the effect still renders.
                        if (moveCount != 0) {
                            final PointF[] ptFArray = new PointF[moveCount];
                            final int point_count = pd.segments.size();
                            final GraphicsPool pool = GraphicsPool.getInstance();
                            for (int j = 0; j < point_count; ++j) {
                                final PathSegment2 segment = pd.getSegment(j);
                                switch (segment.segmentType) {
                                    case 0: {
                                        ptFArray[j] = pool.obtainPointF(segment.points[0], segment.points[1]);
                                        break;
                                    }
                                    case 1: {
                                        ptFArray[j] = pool.obtainPointF(segment.points[0], segment.points[1]);
                                        break;
                                    }
                                    case 5: {
                                        break;
                                    }
                                    default: {
                                        break selectEffect;
                                    }
                                }
                            }
                            ((PathEffect2)effect).points = ptFArray;
                        }
                        break;
                    }
                    break;
                }
                case 4:
                case 7: {
                    effect = new DashEffect(pathObj, canva, paint, rectRect, pathRect, shadowRect, reflectRect, colors, posArray, fillImageList.isOutlined());
                    final float preRot = fillImageList.getAngle();
                    ((DashEffect)effect).setAngle(type == 7, preRot);
                    break;
                }
                case 10: {
                    effect = new ShadowEffect(pathObj, canva, paint, rectRect, pathRect, shadowRect, reflectRect, colors, posArray, fillImageList.isOutlined());
                    break;
                }
                case 11: {
                    effect = new GlowGradient(pathObj, canva, paint, rectRect, pathRect, shadowRect, reflectRect, colors, posArray, fillImageList.isOutlined());
                    break;
                }
                default: {
                    break;
                }
            }
            if (effect != null) {
                // Set-up gets the scaling flag and the current rotation, and the effect learns the
                // current node's shape code when one is available.
                effect.setup(fillImageList.isScaled(), this.rotation);
                if (this.drawContext != null && this.drawContext.currentNode != null) {
                    effect.setShapeType(this.drawContext.currentNode.shapeCode);
                }
            }
            if (effect != null) {
                effect.render();
                effect.dispose();
            }
        }
    }

    /**
     * Opens an alpha layer over bnds only when alpha is below 1, truncating alpha*255, so 0.5
     * gives 127. The returned flag must be passed to restoreCanvas so saves and restores stay
     * paired.
     */
    private static boolean saveLayerIfNeeded(final Canvas c, final float alpha, final RectF bnds) {
        final boolean layered = alpha < 1.0f;
        if (layered) {
            c.saveLayerAlpha(bnds, (int)(255.0f * alpha), Canvas.ALL_SAVE_FLAG);
        }
        return layered;
    }

    /**
     * Builds the fill's colour matrix only when none exists yet and stores it on the fill, so
     * later draws reuse it.
     */
    private static ColorMatrix3 ensureColorMatrix(final CroppedImageFill fill, ColorMatrix3 cf) {
        if (cf == null) {
            cf = ColorFilterFactory.buildColorFilter(fill);
            fill.setColorMatrix(cf);
        }
        return cf;
    }

    /**
     * Restores only when saveLayerIfNeeded actually saved a layer.
     */
    private static void restoreCanvas(final Canvas canvas, final boolean layered) {
        if (layered) {
            canvas.restore();
        }
    }

    /** Grows bounds to contain the point (x, y) rotated by rotation degrees around the center. */
    private static void expandBounds(final RectF bounds, float centerX, float centerY, final float x, final float y, final float rotation) {
        // The point's angle about the centre is found with acos and, when it lies above the
        // centre, replaced by 360 minus that angle, then rotated. For example, centre (0,0), point
        // (10,0) and rotation 90 give x = 0 and y = 10; each call can move at most one side on
        // each axis.
        final float distForX = (float)Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        float angleForX = (float)Math.acos((x - centerX) / distForX);
        angleForX = (float)(angleForX * 180.0f / Math.PI);
        float new_x;
        if (y < centerY) {
            new_x = (float)(distForX * Math.cos((360.0f - angleForX + rotation) * Math.PI / 180.0) + centerX);
        }
        else {
            new_x = (float)(distForX * Math.cos((angleForX + rotation) * Math.PI / 180.0) + centerX);
        }
        if (new_x < bounds.left) {
            bounds.left = new_x;
        }
        else if (new_x > bounds.right) {
            bounds.right = new_x;
        }
        final float distForY = (float)Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        float angleForY = (float)Math.asin((y - centerY) / distForY);
        angleForY = (float)(angleForY * 180.0f / Math.PI);
        float new_y;
        if (x < centerX) {
            new_y = (float)(distForY * Math.sin((180.0f - angleForY + rotation) * Math.PI / 180.0) + centerY);
        }
        else {
            new_y = (float)(distForY * Math.sin((angleForY + rotation) * Math.PI / 180.0) + centerY);
        }
        if (new_y < bounds.top) {
            bounds.top = new_y;
        }
        else if (new_y > bounds.bottom) {
            bounds.bottom = new_y;
        }
    }

    /**
     * Stretched fills get a target pixel size computed from the canvas and the drawn size; every
     * other fill type zeroes it.
     */
    private void updateBounds(final int flip, final float w, final float h) {
        if (flip == 3) {
            CanvasUtils.computeSize(this.canvas, w, h, this.imageSize, ShapeRenderer4.shadowDx, ShapeRenderer4.shadowDy);
        }
        else {
            this.imageSize.width = 0;
            this.imageSize.height = 0;
        }
    }

    /**
     * Called from a finally block in draw(), so the layer is reset even when a fill throws.
     */
    private void endLayers() {
        this.layerStack.reset(false);
    }

    /**
     * Falls back to the main canvas when no layer is active or the layer has no canvas.
     */
    private Canvas getDrawCanvas() {
        Canvas c = null;
        if (this.layerStack.isActive()) {
            c = this.layerStack.getOffscreenCanvas();
        }
        if (c == null) {
            c = this.canvas;
        }
        return c;
    }

    /**
     * Does nothing when no offscreen layer is active.
     */
    private void popLayer() {
        if (this.layerStack.isActive()) {
            this.layerStack.finish();
        }
    }

    /**
     * For cropped picture fills with a colour matrix, sets that matrix as the shared paint's
     * colour filter, replacing the brightness filter from draw(), and returns the paint. Otherwise
     * it returns null and leaves the paint alone.
     */
    private Paint getColorPaint() {
        ColorMatrix3 cf = null;
        if (this.shape instanceof CroppedImageFill) {
            final CroppedImageFill fill = (CroppedImageFill)this.shape;
            cf = fill.getColorMatrix();
            if (cf == null && fill.needsColorFilter()) {
                cf = ensureColorMatrix(fill, cf);
            }
        }
        Paint drawPaint = null;
        if (cf != null) {
            this.paint.setColorFilter(new ColorMatrixColorFilter(cf.array));
            drawPaint = this.paint;
        }
        return drawPaint;
    }

    /**
     * Never returns null, and both branches return the same shared paint object.
     */
    private Paint getFilterPaint() {
        Paint p = this.getColorPaint();
        if (p == null) {
            p = this.paint;
        }
        return p;
    }

    /**
     * Decodes the whole file scaled down to about the requested size. The sample size is
     * ceil(max(1, min(width ratio, height ratio))); for example 4000x3000 decoded to 1000x1000
     * gives min(4,3) = 3. An OutOfMemoryError retries at twice and then four times that sample
     * size, other exceptions return null, and on KitKat and later the pooled bitmap is offered for
     * reuse.
     */
    private static Bitmap decodeSampled(final Picture img, final int reqW, final int reqH) {
        final int reqSize = (int)Math.ceil(Math.max(1.0f, Math.min(img.width / (float)reqW, img.height / (float)reqH)));
        Bitmap bitmap = null;
        final BitmapDecodeOptions options = new BitmapDecodeOptions(reqSize, Bitmap.Config.ARGB_8888);
        FileStream fis = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final BitmapCache2 cache = BitmapCache2.getInstance();
            final Bitmap pooledBitmap = cache.getBitmap();
            if (pooledBitmap != null) {
                options.inBitmap = pooledBitmap;
                options.inMutable = true;
            }
        }
        try {
            fis = new FileStream(img.path);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        }
        catch (OutOfMemoryError e) {
            // retry with coarser sampling
            options.inSampleSize = reqSize << 1;
            try {
                fis = reopenStream(fis, img);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            }
            catch (OutOfMemoryError err) {
                options.inSampleSize = reqSize << 2;
                fis = reopenStream(fis, img);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            options.dispose();
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (Exception ex) {}
            }
        }
        if (bitmap != null) {
            final String msg = "decode: sample size" + options.inSampleSize + " inBitmap " + options.inBitmap + " w :" + bitmap.getWidth() + " h:" + bitmap.getHeight();
            ErrorLogger.trace();
        }
        return bitmap;
    }

    /**
     * Closes the old stream quietly and opens a new one on the same file, returning null if
     * opening fails.
     */
    private static FileStream reopenStream(final FileStream old, final Picture img) {
        FileMimeTypes.closeQuietly(old);
        try {
            return new FileStream(img.path);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Draws the current shape's fill for path. bounds is used as given unless the shape is
     * unfilled-outline-free and its node has one of the listed shape codes, in which case the
     * path's own bounds are used; null bounds also use the path's bounds. The canvas is saved and
     * restored around the whole draw, and the paint's style, effect, shader and colour filter are
     * cleared at the end.
     */
    public final void draw(final Path path, final FloatRect bounds, final int loc) {
        if (path != null && this.shape != null && this.shape.isVisible()) {
            boolean setMatrix = false;
            if (bounds != null) {
                if (!this.shape.isOutlined() && this.drawContext != null && this.drawContext.currentNode != null) {
                    switch (this.drawContext.currentNode.shapeCode) {
                        case 19:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 95:
                        case 99:
                        case 240:
                        case 241:
                        case 242:
                        case 243:
                        case 244:
                        case 245: {
                            setMatrix = true;
                            break;
                        }
                    }
                }
                if (!setMatrix) {
                    this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
                }
                else {
                    path.computeBounds(this.bounds, false);
                }
            }
            else {
                path.computeBounds(this.bounds, false);
            }
            // For example, a transparency of 0.25 gives an opacity of 0.75, which makes every fill
            // open an alpha layer.
            this.alpha = 1.0f - this.shape.getTransparency();
            this.canvas.save();
            PaintUtil.applyStyle(this.paint, this.paintStyle);
            PaintUtil.applyEffect(this.paint, this.effectStyle);
            float contrast = 0.0f;
            // loc 0..3 selects a value, and any other loc means no brightness change.
            switch (loc) {
                case 0: {
                    contrast = 40.0f;
                    break;
                }
                case 1: {
                    contrast = 45.0f;
                    break;
                }
                case 2: {
                    contrast = 58.0f;
                    break;
                }
                case 3: {
                    contrast = 54.0f;
                    break;
                }
            }
            ColorMatrix3 cf = null;
            if (contrast > 0.0f) {
                // shifts every colour channel by the same offset
                cf = new ColorMatrix3();
                // The offset is 255*(value-50)*2/100 per channel: 40 gives -51, 45 gives -25.5, 58
                // gives 40.8 and 54 gives 20.4.
                final float v = 255.0f * ((contrast - 50.0f) * 2.0f) * 0.01f;
                cf.set(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, v, 0.0f, 1.0f, 0.0f, 0.0f, v, 0.0f, 0.0f, 1.0f, 0.0f, v, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
            }
            this.colorMatrix = cf;
            if (this.colorMatrix != null) {
                this.paint.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix.array));
            }
            if (this.shape instanceof GradientStyle2) {
                // Rotation is applied around the outline rectangle when the fill has one,
                // otherwise around the bounds.
                RectF adjustedBounds = null;
                final GradientStyle2 imgFill = (GradientStyle2)this.shape;
                final FloatRect reflectionBounds = imgFill.getOutline();
                if (reflectionBounds != null) {
                    adjustedBounds = this.matrixPool.obtainRectF(reflectionBounds.left, reflectionBounds.top, reflectionBounds.right, reflectionBounds.bottom);
                }
                else {
                    adjustedBounds = this.matrixPool.obtainRectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
                }
                final RectF clientBounds = this.bounds;
                final float rot = this.rotation;
                final RectF shadowBounds = this.matrixPool.obtainRectF(clientBounds.left, clientBounds.top, clientBounds.right, clientBounds.bottom);
                // Grows a copy of the bounds to the four corners after rotation, so the rotated
                // picture still covers the shape.
                if (rot != 0.0f && !this.shape.isOutlined()) {
                    final float reflectCX = adjustedBounds.centerX();
                    final float reflectCY = adjustedBounds.centerY();
                    expandBounds(shadowBounds, reflectCX, reflectCY, clientBounds.left, clientBounds.top, rot);
                    expandBounds(shadowBounds, reflectCX, reflectCY, clientBounds.right, clientBounds.top, rot);
                    expandBounds(shadowBounds, reflectCX, reflectCY, clientBounds.right, clientBounds.bottom, rot);
                    expandBounds(shadowBounds, reflectCX, reflectCY, clientBounds.left, clientBounds.bottom, rot);
                }
                // The rotated-corner rectangle replaces the bounds for the rest of this draw only
                // when the bitmap does not rotate with the canvas.
                if (this.rotation != 0.0f && !this.rotatesWithCanvas && !imgFill.isOutlined()) {
                    this.bounds = shadowBounds;
                }
                final FloatRect strokeBounds = imgFill.getStroke();
                boolean ignoreStroke = false;
                // The stroke is ignored when it is missing, disabled or all zero; only then is the
                // path clipped, or an offscreen layer begun that handles the clip itself.
                if (strokeBounds == null || !imgFill.hasStroke() || (strokeBounds.left == 0.0f && strokeBounds.top == 0.0f && strokeBounds.right == 0.0f && strokeBounds.bottom == 0.0f)) {
                    ignoreStroke = true;
                }
                if (ignoreStroke) {
                    boolean layered = false;
                    final Canvas canvas = this.canvas;
                    Paint p = this.paint;
                    final float angle = this.rotation;
                    if (!OffscreenCanvas.needsOffscreen(this.shape, this.drawContext)) {
                        layered = false;
                    }
                    else {
                        layered = this.layerStack.begin(canvas, p, path, shadowBounds, adjustedBounds, angle);
                    }
                    if (!layered) {
                        this.canvas.clipPath(path);
                    }
                }
                // Rotating the canvas back makes the picture upright inside a rotated shape; an
                // active layer is told not to rotate again.
                if (this.rotation != 0.0f && (!this.rotatesWithCanvas || imgFill.isOutlined())) {
                    this.canvas.rotate(-this.rotation, adjustedBounds.centerX(), adjustedBounds.centerY());
                    if (this.layerStack.isActive()) {
                        this.layerStack.disableRotation(false);
                    }
                }
                // Non-default blend modes paint white under the fill first; with an offscreen
                // layer the white is clipped to the path in its own save.
                if (imgFill.getBlendMode() != PorterDuff.Mode.ADD) {
                    if (this.layerStack.isActive()) {
                        this.canvas.save(2);
                        this.canvas.clipPath(path);
                    }
                    this.canvas.drawColor(Color.WHITE);
                    if (this.layerStack.isActive()) {
                        this.canvas.restore();
                    }
                }

                // Three passes: the start shape, the fill itself, and the end shape with the
                // fill's blend mode; layers are ended even if a pass throws.
                try {
                    this.drawFill(imgFill.getStartShape(), path, PorterDuff.Mode.ADD);
                    this.drawFill(imgFill, path, PorterDuff.Mode.ADD);
                    this.drawFill(imgFill.getEndShape(), path, imgFill.getBlendMode());
                }
                finally {
                    this.endLayers();
                }
            }
            else {
                // Any other shape type is drawn in one pass without rotation handling or clipping.
                this.drawFill(this.shape, path, PorterDuff.Mode.ADD);
            }
            // Clears everything draw() put on the shared paint so the next shape starts clean.
            PaintUtil.clearStyle(this.paint);
            PaintUtil.clearEffect(this.paint);
            this.canvas.restore();
            this.paint.setShader(null);
            this.paint.setColorFilter(null);
        }
    }

    public final void setEffectStyle(final BlurStyle e) {
        this.effectStyle = e;
    }

    public final void setShape(final ShapeElement2 shape) {
        this.shape = shape;
    }

    /**
     * Stored for the next draw; they change rotation handling, decode filtering and request
     * selection.
     */
    public final void setRenderFlags(final boolean rotatZoomBitmap, final boolean filterBitmap, final boolean preferLowRes) {
        this.rotatesWithCanvas = rotatZoomBitmap;
        this.filterBitmaps = filterBitmap;
        this.preferLowRes = preferLowRes;
    }

    public final void setCanvas(final Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Detaches the shape and returns the shared paint to its starting state, anti-aliased and with
     * no filters, shader, rasterizer or xfermode.
     */
    public final void reset() {
        this.shape = null;
        this.paint.setMaskFilter(null);
        this.paint.clearShadowLayer();
        this.paint.setPathEffect(null);
        this.paint.setColorFilter(null);
        this.paint.setShader(null);
        this.paint.setRasterizer(null);
        this.paint.setXfermode(null);
        this.paint.setAntiAlias(true);
        this.effectStyle = null;
        this.paintStyle = null;
    }

    /**
     * Degrees; used by the next draw().
     */
    public final void setRotation(final float r) {
        this.rotation = r;
    }

    static {
        // Leaves both shadow offsets at zero.
        ShapeRenderer4.shadowDx = (ShapeRenderer4.shadowDy = 0.0f);
    }

    /**
     * Parameters of one tiled draw, computed in drawImageFill: tile size, start offset, mirror
     * flags and tile counts.
     */
    static final class TileState
    {
        public float offsetX;
        public float offsetY;
        public float tileWidth;
        public float tileHeight;
        public boolean flipX;
        public boolean flipY;
        public int countX;
        public int countY;

        public TileState() {
            super();
            this.reset();
        }

        /** Rounds the tile span up so that it covers a whole number of device pixels. */
        static float snapToDensity(final float span, final float scale) {
            float result = span;
            final DisplayInfo dm = Platform.getDisplayInfo();
            if (dm != null) {
                final float value = span * scale / dm.density;
                if (value - (int)value > 0.0f) {
                    result = dm.density * ((int)value + 1) / scale;
                }
            }
            return result;
        }

        /**
         * Tile width and height are not reset here because each tiled draw overwrites them.
         */
        public final void reset() {
            this.offsetX = 0.0f;
            this.offsetY = 0.0f;
            this.flipX = false;
            this.flipY = false;
            this.countX = 0;
            this.countY = 0;
        }
    }
}
