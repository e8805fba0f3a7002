package unnamed;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

/**
 * The editor's text as the input method and key listener see it: a mirror of the document whose
 * every change goes into the document, and is shown. Its selection and the writer's are one: when
 * the writer's moves, the input method is told, and typing goes where the caret is.
 */
public final class InputEditable extends SpannableStringBuilder implements EventDispatcher2.OnSelectionListener {
    private final Document document;
    private final View shown;
    private InputBridge bridge;
    private boolean mirroring;
    /** Between an edit's change of the document and of the mirror. */
    private boolean editing;
    /** The writer's selection, which the mirror's follows and leads. */
    private Selection2 selection;

    public InputEditable(Document document, View shown) {
        super(document.getText());
        this.document = document;
        this.shown = shown;
        if (AppContext.getWriter() != null) {
            selection = AppContext.getWriter().getEditorContext().selection;
            AppContext.getWriter().getEditorContext().eventDispatcher.addSelectionListener(this);
        }
    }

    public void setInputBridge(InputBridge bridge) {
        this.bridge = bridge;
    }

    public void setSelection(int start, int end) {
        Selection.setSelection(this, start, end);
    }

    /** The writer's selection moved: the mirror's caret goes there, and the input method is told. */
    @Override
    public void onSelectionChanged() {
        if (bridge != null) {
            // The document's text may have changed elsewhere (a revision applied): the mirror takes it first.
            refreshEditable();
            bridge.onCursorMoved(selection.getStart(), selection.getEnd());
            bridge.onRestart();
        }
    }

    /** The mirror's selection, set by the input method or the keys, is the writer's. */
    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        super.setSpan(what, start, end, flags);
        if (what == Selection.SELECTION_END && !mirroring && document != null) {
            tellSelection();
        }
    }

    private void tellSelection() {
        if (selection != null) {
            int start = Selection.getSelectionStart(this);
            int end = Selection.getSelectionEnd(this);
            selection.setRange(0, Math.min(start, end), Math.max(start, end), false);
        }
    }

    /** Takes the document's text again, after it was changed elsewhere. */
    public void refreshEditable() {
        if (editing || TextUtils.equals(this, document.getText())) {
            return;
        }
        mirroring = true;
        try {
            super.replace(0, length(), document.getText(), 0, document.getText().length());
            // The mirror's caret stays the writer's, not where the replaced text would move it.
            if (selection != null) {
                ComposingConnection.updateCursor(this, selection.getStart(), selection.getEnd());
            }
        } finally {
            mirroring = false;
        }
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence text, int textStart, int textEnd) {
        if (!mirroring && document != null) {
            editing = true;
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
        SpannableStringBuilder replaced;
        try {
            replaced = super.replace(start, end, text, textStart, textEnd);
        } finally {
            editing = false;
        }
        // The writer's caret stands after the typed text too.
        if (!mirroring && document != null) {
            tellSelection();
        }
        return replaced;
    }
}
