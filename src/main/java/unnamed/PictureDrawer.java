package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws document pictures onto a render pass's canvas: each at its size from the top left of
 * the clip of the node it belongs to, cut to that clip.
 */
public final class PictureDrawer {
    private final RenderContext context;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PictureDrawer(RenderContext context) {
        this.context = context;
    }

    /** id is the number of the node the picture belongs to (-1 none). */
    public void drawPicture(int id, ImageSource image, FloatRect clip, int width, int height) {
        Bitmap bitmap = image.getBitmap();
        if (bitmap == null || (context.canvas == null && context.pictureSource == null) || width <= 0 || height <= 0) {
            return;
        }
        // The canvas that the picture's element is drawn on: the document's (which an offscreen
        // pass points at its bitmap, turned and mirrored as the element), else the pass's.
        CanvasHolder2 holder = context.pictureSource == null ? null : context.pictureSource.getContent().getContext().getCanvasHolder();
        if (holder == null && context.canvas == null) {
            return;
        }
        Canvas canvas = holder != null ? holder.getCanvas() : context.canvas.getTransform();
        canvas.save();
        canvas.clipRect(clip.left, clip.top, clip.right, clip.bottom);
        canvas.drawBitmap(bitmap, null, new RectF(clip.left, clip.top, clip.left + width, clip.top + height), paint);
        canvas.restore();
    }
}
