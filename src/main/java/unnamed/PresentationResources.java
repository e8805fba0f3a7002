package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

/** What the views of a presentation window share: the pictures of its slides and the views that show them. */
public final class PresentationResources {
    public final SparseArray<Bitmap> slideImages = new SparseArray<Bitmap>();
    public final SlideViewRegistry slideRegistry = SlideViewRegistry.getInstance();
}
