/*
 * Decodes image files into Bitmaps scaled down near a requested size. decodeSampledFile opens the
 * path and passes its descriptor to decodeSampledBitmap, which first reads only the bounds, picks
 * inSampleSize with calculateInSampleSize, then decodes the pixels; any exception in
 * decodeSampledFile yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class BitmapDecoder {
    /**
     * Starts from the smaller of the rounded height and width ratios, then raises it while the
     * sampled pixel count exceeds twice the requested area. Example: 1000 high by 500 wide with a
     * 100x100 target gives ratios 10 and 5, so 5; 500000/25 = 20000 is not above the cap of 20000,
     * so 5 stays. An image already within the target keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int ratio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            if (ratio >= widthRatio) {
                ratio = widthRatio;
            }
            float totalPixels = (float) (height * width);
            float totalReqPixelsCap = (float) ((reqWidth * reqHeight) << 1);
            inSampleSize = ratio;
            while (totalPixels / ((float) (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            bitmap = decodeSampledBitmap(fileInputStream.getFD(), reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
