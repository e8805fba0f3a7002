package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The writer's editor part: its edit view and the banner bar that shows its notices under the
 * title bar.
 */
public final class TextEditor {
    private final BannerBar bannerBar;
    private final DocumentView editView;

    public TextEditor(Activity activity, View bannerAnchor, DocumentView editView) {
        this.bannerBar = new BannerBar(activity, bannerAnchor);
        this.editView = editView;
    }

    public DocumentView getEditView() {
        return editView;
    }

    public BannerBar getBannerBar() {
        return bannerBar;
    }

    /** The document's caret lets go: nothing stays selected or typed into. */
    public void clearSelection() {
        editView.clearFocus();
    }
}
