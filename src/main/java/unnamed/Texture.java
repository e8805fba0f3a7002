package unnamed;

import android.graphics.Bitmap;

/**
 * The texture of a view node (key 831): a picture (key 832) drawn over the node's box in place of
 * its paths.
 */
public class Texture extends AttributedNode implements Exporter {
    @Override
    public final Bitmap export(float width, float height, float scale, Resources2 resources) {
        Bitmap picture = (Bitmap) this.attributes.getObject(832);
        int w = Math.round(width), h = Math.round(height);
        if (picture == null || w <= 0 || h <= 0) return null;
        return Bitmap.createScaledBitmap(picture, w, h, true);
    }
}
