package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The foot/endnote mark drawn beside a note reference: where it goes and its decoded picture.
 */
public class FootEndNoteIcon {
    public final Rect rect = new Rect();
    public Bitmap mBitmap;
}
