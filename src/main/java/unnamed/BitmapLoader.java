/*
 * Decodes a Picture into an Android Bitmap sized for a target content area. It chooses by picture
 * kind between subsampled stream decoding, vector rendering onto a canvas and tile-by-tile
 * assembly, and also offers region and legacy decoding. Every path creates bitmaps with the shared
 * config and reports expected allocation sizes and out-of-memory errors to an optional
 * MemoryListener. Other exceptions are swallowed, so failure usually shows up as a null result.
 * decode() is the dispatcher and wraps a successful Bitmap in a BitmapImage.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    private static final String TAG = null;

    /**
     * Optional; when set, it receives estimated byte counts before some decodes and a callback
     * whenever a decode path catches OutOfMemoryError.
     */
    protected MemoryListener memoryListener = null;
    /**
     * Pixel format of every bitmap these paths create; ARGB_4444 until setConfig changes it.
     */
    protected Bitmap.Config config = Bitmap.Config.ARGB_4444;

    public BitmapLoader() {
        this(null);
    }

    public BitmapLoader(MemoryListener memoryListener) {
        this.memoryListener = memoryListener;
    }

    /**
     * Note the argument order passed on: the target is tested against the frame. The result is
     * true only for sample sizes 1 or 2 when the target is below 80% of the frame on either axis.
     * A 1500x1500 frame with sample 1 and a 1000x1000 target gives 1000 < 1200, so the caller
     * rescales down; with sample 3 or more it never does.
     */
    private static boolean needsResample(int frameWidth, int frameHeight, int contentWidth, int contentHeight, int sampleSize) {
        return sampleSize < 3 && BitmapLoader.isTooSmall(contentWidth, contentHeight, frameWidth, frameHeight);
    }

    private Bitmap decodeTiled(Picture picture, int contentWidth, int contentHeight) {
        String fileName = picture.path;
        int imageWidth = picture.width;
        int imageHeight = picture.height;
        // The smaller per-axis ratio is bucketed down to 8, 4, 2 or 1 using strict comparisons: a
        // ratio of 5 gives 4, and exactly 4 gives 2. So when the ratio is at least 1, the decoded
        // image stays at least as large as the target on the tighter axis.
        float ratio = (float) Math.min((double) imageWidth / contentWidth, (double) imageHeight / contentHeight);
        int sampleSize;
        if(ratio > 8f) {
            sampleSize = 8;
        }
        else {
            if(ratio > 4f) {
                sampleSize = 4;
            }
            else if(ratio > 2f) {
                sampleSize = 2;
            }
            else {
                sampleSize = 1;
            }
        }

        // Ceiling division gives the sampled size: width 1001 with sample 4 becomes (1001 + 3) / 4
        // = 251, so a last partial block still gets a pixel column.
        imageWidth = (imageWidth + sampleSize - 1) / sampleSize;
        imageHeight = (imageHeight + sampleSize - 1) / sampleSize;
        Bitmap bitmap = null;
        TiledImage image = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileName);
            ImageSource source = new ImageSource(inputStream);
            DecodeParams params = new DecodeParams();
            image = new TiledImageDecoder(source, params).getImage(0);
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, this.config);
            // The sample size is handed to ImageTile before any getTile call, and the pixels
            // copied below come from the static ImageTile.pixels buffer rather than from the tile
            // object.
            ImageTile.init(sampleSize);
            int x = 0;
            ImageTile tile = null;
            int column = 0;
            // Tiles are placed column by column. y restarts at 0 for each column and advances by
            // each tile's height. x advances by the width of the last tile read in the column, so
            // all tiles in one column are placed as if they share that width.
            while (column < image.columns) {
                int y = 0;
                int row = 0;
                while (row < image.rows) {
                    tile = image.getTile(column, row);
                    int stride = tile.width;
                    int tileWidth = tile.width;
                    int tileHeight = tile.height;
                    // Stride equals the tile width, so the shared buffer is read as one tightly
                    // packed tile.
                    bitmap.setPixels(ImageTile.pixels, 0, stride, x, y, tileWidth, tileHeight);
                    y += tile.height;
                    ++row;
                }

                x += tile.width;
                ++column;
            }
        }
        catch(OutOfMemoryError e) {
            if(this.memoryListener != null) {
                this.memoryListener.onOutOfMemory();
            }
            // Returns whatever bitmap exists at this point, possibly partly filled, or null if it
            // was never created.
            return bitmap;
        }
        catch(Exception e) {
            return bitmap;
        }
        finally {
            if(image != null) {
                image.close();
            }

            if(inputStream != null) {
                try {
                    inputStream.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }

            // Resets the static tile sampling after every decode.
            ImageTile.init(0);
        }

        return bitmap;
    }

    private Bitmap decodeScaled(Picture picture, int contentWidth, int contentHeight) {
        Bitmap bitmap;
        String fileName = picture.path;
        FileStream inputStream = null;
        BitmapDecodeOptions decodeOptions = null;
        Bitmap result = null;
        try {
            // Integer downscale factor taken from the tighter axis and never below 1: a 4000x3000
            // picture into 1000x1000 gives min(4, 3) = 3.
            int scaleRatio = Math.max(1, Math.min(picture.width / contentWidth, picture.height / contentHeight));
            if(this.memoryListener != null) {
                // Estimated size of the decoded ARGB bitmap
                this.memoryListener.onAllocate((contentWidth * contentHeight << 2) / scaleRatio / scaleRatio);
            }

            decodeOptions = new BitmapDecodeOptions(scaleRatio, this.config);
            inputStream = new FileStream(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            result = bitmap;

            inputStream.close();
            // Nulling the reference after closing stops the finally block from closing the stream
            // a second time.
            inputStream = null;
            // The frame is the decoded size predicted from the factor. With factor 1 or 2 and a
            // target under 80% of it, the decode is rescaled exactly to contentWidth x
            // contentHeight and the larger bitmap is recycled.
            if(BitmapLoader.needsResample(picture.width / scaleRatio, picture.height / scaleRatio, contentWidth, contentHeight, scaleRatio)) {
                result = Bitmap.createScaledBitmap(bitmap, contentWidth, contentHeight, true);
                bitmap.recycle();
            }
        }
        catch(OutOfMemoryError e) {
            if(this.memoryListener != null) {
                this.memoryListener.onOutOfMemory();
            }
        }
        catch(Exception e) {
        }
        finally {
            if(decodeOptions != null) {
                decodeOptions.dispose();
            }

            if(inputStream != null) {
                try {
                    inputStream.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private Bitmap decodeVector(Picture picture, int contentWidth, int contentHeight) {
        Shapes shapes;
        Bitmap bitmap = null;
        VectorParser svgRenderSource = null;
        String fileName = picture.path;
        // With no path there is nothing to render, so this returns null before any allocation is
        // reported.
        if(fileName == null) {
            return bitmap;
        }

        if(this.memoryListener != null) {
            // Reports four bytes per target pixel, the size of the canvas bitmap drawn below.
            this.memoryListener.onAllocate(contentWidth * contentHeight << 2);
        }

        boolean isSuccess = false;
        shapes = null;
        svgRenderSource = null;
        try {
            InputStream inputStream = new FileInputStream(fileName);

            // Type 6 selects the alternate parser; every other type uses the default one. Both
            // receive the same vectorOptions.
            if(picture.type == 6) {
                svgRenderSource = new AlternateVectorParser(inputStream, picture.vectorOptions);
            }
            else {
                svgRenderSource = new DefaultVectorParser(inputStream, picture.vectorOptions);
            }

            inputStream.close();
            svgRenderSource.run();

            shapes = new Shapes(svgRenderSource.getElements(), svgRenderSource.getStyles());
            bitmap = Bitmap.createBitmap(contentWidth, contentHeight, this.config);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            // Maps picture units onto the target so shapes drawn in picture coordinates fill the
            // bitmap; a 200-wide picture drawn into 100 pixels scales by 0.5.
            canvas.scale(((float) contentWidth) / picture.width, ((float) contentHeight) / picture.height);
            shapes.draw(canvas);
            // Set only once drawing has finished, so any exception thrown before this leaves it
            // false and the bitmap is discarded in finally.
            isSuccess = true;
            canvas.restore();

        }
        catch(OutOfMemoryError e) {
            if(this.memoryListener != null) {
                this.memoryListener.onOutOfMemory();
            }
        }
        catch(Exception e) {
        }
        finally {
            if(svgRenderSource != null) {
                svgRenderSource.close();
            }

            if(shapes != null) {
                shapes.destroy();
            }

            // Drop a partially drawn bitmap
            if(bitmap != null && !isSuccess) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * True when either content dimension is below 80% of the matching frame dimension. For a
     * 1000-wide frame, 799 is too small while 800 is not.
     */
    public static final boolean isTooSmall(int contentWidth, int contentHeight, int frameWidth, int frameHeight) {
        float threshold = frameWidth * 0.8f;
        return ((float)contentWidth) < threshold ? true : (((float)contentHeight) < ((float)frameHeight) * 0.8f ? true : false);
    }

    /**
     * Tests the bitmap, vector and tiled kinds in that order. A null picture, an unmatched kind or
     * a failed decode all return null rather than a BitmapImage.
     */
    public final DecodedImage decode(Picture picture, int contentWidth, int contentHeight) {
        Bitmap image = null;
        if(picture != null) {
            if(picture.isBitmap()) {
                image = this.decodeScaled(picture, contentWidth, contentHeight);
            }
            else if(picture.isVector()) {
                image = this.decodeVector(picture, contentWidth, contentHeight);
            }
            else if(picture.isTiled()) {
                image = this.decodeTiled(picture, contentWidth, contentHeight);
            }
        }

        return image == null ? null : new BitmapImage(image);
    }

    /**
     * Single-stream decode that picks its own sample size and returns the raw Bitmap. picture is
     * dereferenced before the try block, so it must not be null.
     */
    @Deprecated
    public final Bitmap decodeLegacy(Picture picture, int contentWidth, int contentHeight) {
        Bitmap bitmap = null;
        String fileName = picture.path;
        int imageWidth = picture.width;
        int imageHeight = picture.height;
        float scaleW = imageWidth * 1f / contentWidth;
        float scaleH = imageHeight * 1f;
        FileStream inputStream = null;
        BitmapDecodeOptions decodeOptions = null;
        Bitmap result = null;
        int sampleSize = 1;

        try {
            // scaleH is divided by contentHeight here, so the factor is the truncated smaller of
            // the two ratios, at least 1; values above 3 then drop by one. A 4000x3000 image into
            // 800x600 gives min(5, 5) = 5, then 4.
            sampleSize = Math.max(sampleSize, (int) Math.min(scaleW, scaleH / contentHeight));
            if (sampleSize > 3) {
                sampleSize--;
            }

            if (memoryListener != null) {
                // Budgets for the target bitmap plus the sampled decode, since both exist during a
                // rescale. With the numbers above: 800*600*4 + 4000*3000*4/16 = 1,920,000 +
                // 3,000,000.
                int memory = (contentWidth * contentHeight * 4) + ((imageWidth * imageHeight * 4) / (sampleSize * sampleSize));
                memoryListener.onAllocate(memory);
            }

            inputStream = new FileStream(fileName);
            decodeOptions = new BitmapDecodeOptions(sampleSize, this.config);
            bitmap = BitmapFactory.decodeStream(inputStream, new Rect(), decodeOptions);
            result = bitmap;

            inputStream.close();
            inputStream = null;

            int bitmapWidth = -1;
            int bitmapHeight = -1;
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }

            // Uses the size actually decoded; -1 marks a null decode so no rescale is attempted.
            if ((bitmapWidth != -1) && (bitmapHeight != -1)
                    && needsResample(bitmapWidth, bitmapHeight, contentWidth, contentHeight, sampleSize)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, contentWidth, contentHeight, true);
                bitmap.recycle();
                result = scaled;
            }
        } catch (OutOfMemoryError e) {
            if (memoryListener != null) {
                memoryListener.onOutOfMemory();
            }
        } catch(Exception e) {

        } finally {
            if (decodeOptions != null) {
                decodeOptions.dispose();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Decodes only the region (in picture pixels) of a PNG or JPEG picture, subsampled so that it
     * is not smaller than width x height; null when the picture can't be read in parts or fails.
     */
    public final Bitmap decodeRegion(Picture picture, Rect region, int width, int height) {
        if (picture == null || picture.path == null || !picture.supportsRegionDecode()) {
            return null;
        }
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(picture.path, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = this.config;
            // Truncated ratio on the tighter axis, never below 1: a 2000x1000 region requested at
            // 500x400 gives min(4, 2) = 2. Math.max(1, ...) keeps a zero width or height from
            // dividing by zero.
            options.inSampleSize = Math.max(1, Math.min(region.width() / Math.max(1, width), region.height() / Math.max(1, height)));
            return decoder.decodeRegion(region, options);
        } catch (OutOfMemoryError e) {
            if (this.memoryListener != null) {
                this.memoryListener.onOutOfMemory();
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (decoder != null) {
                // The decoder is recycled on every exit, including after a successful decodeRegion
                // result has been returned.
                decoder.recycle();
            }
        }
    }

    /**
     * Affects only later decodes; bitmaps already created keep their format.
     */
    public final void setConfig(Bitmap.Config config) {
        this.config = config;
    }
}
