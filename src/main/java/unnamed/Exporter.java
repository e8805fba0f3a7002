package unnamed;

import android.graphics.Bitmap;

/**
 * Something that renders its content into a bitmap of a given size (a shape's texture, an object
 * embedded in a document): the renderers draw it in place of the shape's vector paths.
 */
public interface Exporter {
    /** The content as a bitmap of width x height pixels, drawn at scale, or null when there is none. */
    Bitmap export(float width, float height, float scale, Resources2 resources);

    /** The document format and resource store the content is rendered in; ignored by default. */
    default void setOptions(DocumentOptions options) {
    }

    /** A resource of the document the content draws with; ignored by default. */
    default void addResource(Resource resource) {
    }
}
