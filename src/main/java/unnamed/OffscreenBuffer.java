package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

/** A bitmap that a frame is drawn into first, then shown in one piece, at the clip's place. */
public final class OffscreenBuffer {
    private final Bitmap.Config config;
    private Bitmap bitmap;
    private Canvas canvas;
    private final RectF clip = new RectF();

    public OffscreenBuffer(Bitmap.Config config) {
        this.config = config;
    }

    /** A cleared canvas the size of the clip, or null when the clip is empty. */
    public final Canvas beginDraw(RectF clip) {
        int width = (int) Math.ceil(clip.width());
        int height = (int) Math.ceil(clip.height());
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, config);
            canvas = new Canvas(bitmap);
        }
        this.clip.set(clip);
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.setMatrix(null);
        canvas.translate(-clip.left, -clip.top);
        return canvas;
    }

    public final void drawTo(Canvas target) {
        if (bitmap != null) {
            target.drawBitmap(bitmap, clip.left, clip.top, null);
        }
    }

    public final void clear() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
    }
}
