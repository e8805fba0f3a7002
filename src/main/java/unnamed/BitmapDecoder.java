package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class BitmapDecoder {
    private static int calculateInSampleSize(BitmapFactory.Options options, int i, int i2) {
        int i3 = options.outHeight;
        int i4 = options.outWidth;
        int i5 = 1;
        if (i3 > i2 || i4 > i) {
            int round = Math.round(((float) i3) / ((float) i2));
            int round2 = Math.round(((float) i4) / ((float) i));
            if (round >= round2) {
                round = round2;
            }
            float f = (float) (i3 * i4);
            float f2 = (float) ((i * i2) << 1);
            i5 = round;
            while (f / ((float) (i5 * i5)) > f2) {
                i5++;
            }
        }
        return i5;
    }

    public static Bitmap decodeSampledBitmap(FileDescriptor fileDescriptor, int i, int i2) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, i, i2);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    public static Bitmap decodeSampledFile(String path, int i, int i2) {
        Bitmap bitmap = null;

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            bitmap = decodeSampledBitmap(fileInputStream.getFD(), i, i2);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
