package unnamed;

import android.graphics.Bitmap;

/**
 * Something that renders its content into a bitmap of a given size: the shape renderers draw it
 * in place of the shape's vector paths.
 */
public interface Exporter {
    /** The content at width x height times scale, or null when there is none to draw. */
    Bitmap renderBitmap(float width, float height, float scale, Resources2 options);
}
