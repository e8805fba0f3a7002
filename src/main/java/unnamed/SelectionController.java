package unnamed;

import android.text.Selection;

/**
 * The writer's selection as its input part drives it: the text mirror it makes of the open
 * document, and moving or extending the selection in it.
 */
public abstract class SelectionController {
    private InputEditable editable;

    /** Where the selection starts in the document. */
    public abstract int getStart();

    /** The mirror of the writer's document, or null while no document is open. */
    public InputEditable createEditable() {
        if (AppContext.getWriter() == null || AppContext.getDocument() == null) {
            return null;
        }
        editable = new InputEditable(AppContext.getDocument(), AppContext.getWriter().getDocumentView());
        return editable;
    }

    /** The document can be edited. */
    public boolean isEditing() {
        return AppContext.getDocument() != null && !AppContext.getDocument().isReadOnly();
    }

    /** Moves the caret count characters, collapsing the selection. */
    public void moveSelection(MoveUnit unit, int count, boolean notify) {
        if (editable != null) {
            int to = clamp(Selection.getSelectionEnd(editable) + count);
            Selection.setSelection(editable, to);
        }
    }

    /** Moves the selection's moving end count characters, keeping its other end. */
    public void extendSelection(MoveUnit unit, int count, boolean notify) {
        if (editable != null) {
            Selection.setSelection(editable, Selection.getSelectionStart(editable),
                    clamp(Selection.getSelectionEnd(editable) + count));
        }
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, editable.length()));
    }
}
