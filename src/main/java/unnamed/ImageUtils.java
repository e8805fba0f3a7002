/*
 * Static helpers that set an ImageView's layout height from a width-to-height ratio, and copy one
 * stream into another.
 */
package unnamed;

import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

public final class ImageUtils {

    public static int loadingCount = 0;
    public static int failedCount = 0;

    /**
     * 根据宽度比例裁剪图片高度
     */
    public static void setHeightByRatio(ImageView imageView, float ratio) {
        android.view.ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
        // Uses the measured width, so before the view is measured the width is 0 and the height
        // becomes 0; a width of 300 with ratio 1.5 gives 200.
        layoutparams.height = (int) ((float) imageView.getMeasuredWidth() / ratio);
    }

    public static void setHeightFromWidth(ImageView imageView, int width, float ratio) {
        android.view.ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
        // Height is width divided by ratio, e.g. a width of 284 with ratio 1.42 gives 200.
        layoutparams.height = (int) ((float) width / ratio);
    }

    public static void copyStream(InputStream inputStream, OutputStream outputstream) {
        try {
            byte buffer[] = new byte[1024];
            do {
                // Copies in chunks of up to 1024 bytes until read returns -1; any exception stops
                // the copy quietly, and neither stream is closed here.
                int read = inputStream.read(buffer, 0, 1024);
                if (read == -1)
                    return;
                outputstream.write(buffer, 0, read);
            } while (true);
        } catch (Exception ex) {
            return;
        }
    }
}
