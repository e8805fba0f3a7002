// Stand-in for the document engine's view of a document (the engine that lays out and draws a
// document is not rebuilt): a plain view that holds the document it shows.
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public class DocumentView extends View {
    private final Document document;
    private final EditState editState = new EditState();
    /** The part of the document that the view shows: all of the view, since it does not scroll. */
    public final Rect visibleRect = new Rect();

    public DocumentView(Context context, Document document) {
        super(context);
        this.document = document;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        visibleRect.set(0, 0, w, h);
    }

    public Document getDocument() {
        return document;
    }

    /** The stand-in has read its document once it is made. */
    public boolean isLoaded() {
        return document != null;
    }

    /** The stand-in takes no typing, so no edits wait to reach the document. */
    public boolean hasPendingEdits() {
        return false;
    }

    public EditState getEditState() {
        return editState;
    }

    /** Forgets the view's state of the document (its editing). */
    public void clearState() {
        editState.setActive(false);
    }

    /** A document in the app's temporary folder is a copy that the app made. */
    public boolean isTemporary() {
        String path = document.getPath();
        return path != null && path.startsWith(OfficeApp.getInstance().getPathStorage().getTempDirectory());
    }

    /** Whether the view is in editing. */
    public static class EditState {
        private boolean active;

        public boolean isActive(boolean checkSelection, boolean checkInput) {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
