package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;

/**
 * The input connection of the writer's editor: what the input method composes and commits goes
 * into the editor's text mirror, and so into the document. Batch edits hold back the updates to
 * the input method until the outermost one ends.
 */
public class ComposingConnection extends BaseInputConnection {
    private EditorInputController controller;

    protected ComposingConnection(EditorInputController controller) {
        super(controller.getView(), true);
        this.controller = controller;
    }

    public static InputConnection create(EditorInputController controller) {
        return new ComposingConnection(controller);
    }

    public static int getComposingSpanStart(Spannable text) {
        return BaseInputConnection.getComposingSpanStart(text);
    }

    public static int getComposingSpanEnd(Spannable text) {
        return BaseInputConnection.getComposingSpanEnd(text);
    }

    /** Ends any composing in the text. */
    public static void clear(Editable text) {
        if (text != null) {
            removeComposingSpans(text);
        }
    }

    /** The document's caret moved: the mirror's selection follows. */
    public static void updateCursor(Editable text, int start, int end) {
        int length = text.length();
        Selection.setSelection(text, Math.min(start, length), Math.min(end, length));
    }

    @Override
    public Editable getEditable() {
        return controller == null ? null : controller.getEditable();
    }

    @Override
    public boolean beginBatchEdit() {
        if (controller != null && controller.getExtractState() != null) {
            controller.getExtractState().batchDepth++;
        }
        return true;
    }

    @Override
    public boolean endBatchEdit() {
        if (controller == null || controller.getExtractState() == null) {
            return false;
        }
        EditorInputController.ExtractState state = controller.getExtractState();
        if (state.batchDepth > 0 && --state.batchDepth == 0) {
            controller.notifyInputMethod();
        }
        return state.batchDepth > 0;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        if (controller == null) {
            return false;
        }
        controller.onEditorAction(actionCode);
        return true;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        return controller != null && controller.onTextContextMenuItem(id);
    }

    /** Losing focus ends the composing, so that half-composed text is kept as it stands. */
    public void onFocusChanged(boolean focused, InputMethodType type) {
        if (!focused) {
            finishComposingText();
        }
    }

    public void dispose() {
        controller = null;
    }
}
