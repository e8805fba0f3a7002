package unnamed;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;

/**
 * The editor's text as the input method and key listener see it: a mirror of the document whose
 * every change goes into the document, and is shown.
 */
public final class InputEditable extends SpannableStringBuilder {
    private final Document document;
    private final View shown;
    private InputBridge bridge;
    private boolean mirroring;

    public InputEditable(Document document, View shown) {
        super(document.getText());
        this.document = document;
        this.shown = shown;
    }

    public void setInputBridge(InputBridge bridge) {
        this.bridge = bridge;
    }

    public void setSelection(int start, int end) {
        Selection.setSelection(this, start, end);
    }

    /** Takes the document's text again, after it was changed elsewhere. */
    public void refreshEditable() {
        mirroring = true;
        try {
            super.replace(0, length(), document.getText(), 0, document.getText().length());
        } finally {
            mirroring = false;
        }
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence text, int textStart, int textEnd) {
        if (!mirroring && document != null) {
            if (end > start) {
                document.deleteText(start, end);
            }
            if (textEnd > textStart) {
                document.insertText(start, text.subSequence(textStart, textEnd).toString());
            }
            if (shown != null) {
                shown.invalidate();
            }
            // The editor's parts hear of the edit: the caret shows at once where it now stands.
            if (AppContext.getWriter() != null) {
                AppContext.getWriter().getEditorContext().eventDispatcher.fireEditStateChanged();
            }
        }
        return super.replace(start, end, text, textStart, textEnd);
    }
}
