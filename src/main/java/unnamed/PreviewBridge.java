package unnamed;

import android.graphics.Bitmap;

/** What the preview views ask of the print preview page: page pictures and the view mode. */
public interface PreviewBridge {
    Bitmap getPreviousPreview();

    Bitmap getNextPreview();

    /** Shows one page (isSinglePage, from offPage of the range, or the current one if negative) or all. */
    void setPreviewMode(boolean isSinglePage, int offPage);

    Bitmap getPreviewBitmap(int pageIndex);

    void showNoDataToast(int messageId);
}
