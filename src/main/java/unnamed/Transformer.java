package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/** Maps slide content into the player's view, and renders a slide into a bitmap at that scale. */
public interface Transformer {
    Matrix getMatrix();

    Bitmap renderBitmap(AnimationSource source, Bitmap.Config config);

    void inverseMapPoints(float x, float y, float[] out);

    RectF getBounds();

    PointF toContentPoint(float viewX, float viewY);

    PointF toViewPoint(float contentX, float contentY);
}
