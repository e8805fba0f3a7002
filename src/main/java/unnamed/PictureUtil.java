/*
 * Converts and loads picture files, choosing what to do from the file extension. convertImage
 * copies the file when the two extensions match; otherwise it decodes the source and re-encodes it
 * through compressToFile as PNG, BMP or JPEG. Decoding runs through ImageSource and BitmapLoader
 * in decodeScaled. decodeWithRetry wraps it, catches OutOfMemoryError and retries at smaller
 * sizes. loadImage decodes at native size except for wmf files, whose target size it shrinks
 * first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PictureUtil {
    private static Bitmap loadBitmap(String path) {
        Bitmap bitmap;
        // Reads the picture only to learn its native size, then decodes at that size.
        Picture image = new ImageSource(path).getPicture();
        if (image != null) {
            bitmap = loadBitmapSized(path, image.width, image.height);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    private static String getFileExtension(String path) {
        String[] segments;
        if (path == null || path.equals("")) {
            return "";
        }
        // Returns the text after the last dot with its case kept: "a/b.PNG" gives "PNG". With no
        // dot the whole path comes back, so "photo" gives "photo".
        segments = path.split("\\.");
        if (segments.length <= 0) {
            return "";
        }
        return segments[segments.length - 1];
    }

    private static Bitmap decodeScaled(String path, Rect region, float width, float height) throws IOException {
        Picture image = new ImageSource(path).getPicture();
        if (image == null) {
            return null;
        }
        // A width or height of zero or less falls back to the picture's own size.
        if (width <= 0.0f) {
            width = (float) image.width;
        }
        if (height <= 0.0f) {
            height = (float) image.height;
        }
        BitmapLoader loader = new BitmapLoader();
        // Callers in this class pass a null region, so decodeLegacy is the branch taken.
        Bitmap result = region != null ? loader.decodeRegion(image, region, (int) width, (int) height) : loader.decodeLegacy(image, (int) width, (int) height);
        if (result == null) {
            // retry with a smaller pixel format
            loader.setConfig(Bitmap.Config.ARGB_4444);
            result = region != null ? loader.decodeRegion(image, region, (int) width, (int) height) : loader.decodeLegacy(image, (int) width, (int) height);
        }
        return result;
    }

    private static Bitmap decodeWithRetry(String path, Rect region, int width, int height) throws IOException {
        Bitmap bitmap = null;
        try {
            // First attempt, then one identical retry at the requested size; each ignores
            // OutOfMemoryError.
            bitmap = decodeScaled(path, null, (float) width, (float) height);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            try {
                bitmap = decodeScaled(path, null, (float) width, (float) height);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            return bitmap;
        }
        // shrink the target size step by step, at most three times
        width = (int) (((float) width) * 0.8d);
        height = (int) (((float) height) * 0.8d);
        int retryCount = 3;
        while (retryCount != 0 && width != 0 && height != 0 && bitmap == null) {
            try {
                bitmap = decodeScaled(path, null, (float) width, (float) height);
                width = (int) (width * 0.8d);
                height = (int) (height * 0.8d);
                retryCount--;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // An OutOfMemoryError during these smaller attempts ends all retries with null.
                return null;
            }
        }
        return bitmap;
    }

    public static boolean convertImage(String sourcePath, String destPath, Context context) {
        boolean needsConvert = false;
        int screenWidth = DeviceUtil2.getScreenWidth(context);
        int screenHeight = DeviceUtil2.getScreenHeight(context);
        File sourceFile = new File(sourcePath);
        boolean success = false;
        if (!sourceFile.exists()) {
            return false;
        }
        // An empty extension result, for example from a null or empty path, returns false.
        String sourceExt = getFileExtension(sourcePath);
        if (sourceExt.equals("")) {
            return false;
        }
        String destExt = getFileExtension(destPath);
        if (destExt.equals("")) {
            return false;
        }
        // Extensions are compared ignoring case, so a.JPG to b.jpg is a plain copy.
        if (!sourceExt.equalsIgnoreCase(destExt)) {
            needsConvert = true;
        }
        if (needsConvert) {
            Bitmap bitmap;
            if (sourceExt.equalsIgnoreCase("wmf")) {
                // wmf sources are decoded at screen size; other formats at their native size.
                bitmap = loadBitmapSized(sourcePath, screenWidth, screenHeight);
            } else {
                bitmap = loadBitmap(sourcePath);
            }
            success = bitmap != null && compressToFile(bitmap, destPath);
        } else {
            success = copyFile(sourcePath, destPath);
        }
        return success;
    }

    private static boolean compressToFile(Bitmap bitmap, String filePath) {
        boolean success = false;
        String ext = getFileExtension(filePath);
        if (ext.equals("")) {
            return false;
        }
        int format = -1;
        // Only bmp, png, jpg and wmf are accepted; anything else, including "jpeg", returns false.
        if (ext.equalsIgnoreCase("bmp")) {
            format = 3;
        } else if (ext.equalsIgnoreCase("png")) {
            format = 2;
        } else if (ext.equalsIgnoreCase("jpg")) {
            format = 1;
        } else if (ext.equalsIgnoreCase("wmf")) {
            format = 0;
        }
        if (format == -1) {
            return false;
        }
        try {
            switch (format) {
                case 2:
                    try (FileOutputStream out = new FileOutputStream(filePath)) {
                        // PNG is lossless, so the quality of 80 has no effect here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                    }
                    break;
                case 3:
                    if (!new BmpEncoder().saveBitmap(bitmap, filePath, BitmapFormat.BMP24)) {
                        return false;
                    }
                    break;
                // jpg and wmf targets both land here and are written as JPEG at quality 80 after
                // transparent pixels are turned white.
                default:
                    try (FileOutputStream out = new FileOutputStream(filePath)) {
                        whiteOutTransparent(bitmap).compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    break;
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    private static boolean copyFile(String source, String dest) {
        File tmpFile = null;
        boolean copied = false;
        File destFile = new File(dest);
        File srcFile = new File(source);
        if (!srcFile.exists()) {
            return false;
        }
        try {
            // The data goes to a temporary file in the target's directory and is then renamed onto
            // the target, so a failed copy leaves nothing partial at dest. If dest has no parent
            // directory, the system temp directory is used.
            tmpFile = File.createTempFile("ppt_pic_save", null, destFile.getParentFile());
            if (FileMimeTypes.copyFile(srcFile.getAbsolutePath(), tmpFile.getAbsolutePath())) {
                boolean renamed = tmpFile.renameTo(destFile);
                if (renamed) {
                    copied = true;
                }
            }
            if (copied) {
                return copied;
            }
            tmpFile.delete();
            return copied;
        } catch (IOException e) {
            if (tmpFile != null) {
                tmpFile.delete();
            }
            return copied;
        } catch (Throwable th) {
            if (tmpFile != null) {
                tmpFile.delete();
            }
            // Any other throwable also deletes the temporary file before it propagates.
            throw th;
        }
    }

    public static Bitmap loadImage(String path, int width, int height) {
        if (!new File(path).exists()) {
            return null;
        }
        String ext = getFileExtension(path);
        if (ext.equals("")) {
            return null;
        }
        if (!ext.equalsIgnoreCase("wmf")) {
            // Non-wmf images ignore width and height and decode at native size.
            return loadBitmap(path);
        }
        // wmf sizes are divided by 10 until they are at most 100, so 1080 becomes 108 and then 10.
        while (width > 100) {
            width /= 10;
        }
        while (height > 100) {
            height /= 10;
        }
        return loadBitmapSized(path, width, height);
    }

    public static Bitmap loadBitmapSized(String path, int width, int height) {
        try {
            return decodeWithRetry(path, null, width, height);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes fully transparent pixels opaque white (-1 is 0xFFFFFFFF) and keeps partly transparent
     * pixels as they are. A mutable input is changed in place; an immutable one is copied, using
     * ARGB_8888 when its config is null.
     */
    private static Bitmap whiteOutTransparent(Bitmap bitmap) {
        if (!bitmap.hasAlpha()) {
            return bitmap;
        }
        Bitmap.Config config = bitmap.getConfig();
        Bitmap workBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        for (int x = 0; x < bmpW; x++) {
            for (int y = 0; y < bmpH; y++) {
                // Reads from the source bitmap and writes to the working bitmap, which may be the
                // same object.
                if (Color.alpha(bitmap.getPixel(x, y)) == 0) {
                    workBitmap.setPixel(x, y, -1);
                }
            }
        }
        return workBitmap;
    }
}
