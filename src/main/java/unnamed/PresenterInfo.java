package unnamed;

/** What the presentation window keeps for the presenter's view of a play (the thumbnail strip's). */
public final class PresenterInfo {
    /** The pictures of the slides made so far, by slide index, that the strip may show. */
    public final android.util.SparseArray<android.graphics.Bitmap> slideImages = new android.util.SparseArray<android.graphics.Bitmap>();
}
