package unnamed;

import android.graphics.Rect;

/**
 * Over the editor while a zoom animates: whether it animates, and, when zooming out, the part of
 * the document that the target zoom will show (a preview).
 */
public final class ZoomLayer {
    private boolean animating;
    private final Rect preview = new Rect();
    private float previewZoom;

    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (!animating) {
            preview.setEmpty();
        }
    }

    public void showPreview(Rect rect, float zoom) {
        preview.set(rect);
        previewZoom = zoom;
    }

    /** A width that the view keeps whatever the zoom: none, the text reflows to the view. */
    public float getFixedWidth() {
        return 0;
    }
}
