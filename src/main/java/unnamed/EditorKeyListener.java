/*
 * A TextKeyListener with no capitalisation and no auto-text that decides, key by key, whether the
 * editor receives input. When the document is not ready, onKeyDown resets the core input state and
 * skips the special-key check. BACK and ESCAPE otherwise reach the base class directly, special
 * keys are swallowed, and all other keys are dropped while the document is read-only, tracking
 * changes or showing comments. getInputType advertises a multi-line text field to the IME.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.writer.view.editor.EditorView;

public final class EditorKeyListener extends TextKeyListener {
	private boolean multiLine = true;
    private boolean readOnlyVersion;

    public EditorKeyListener() {
        super(TextKeyListener.Capitalize.NONE, false);
    	readOnlyVersion = VersionManager.isReadOnly();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        EditorView editorview = (EditorView)view;
        DocumentState2 documentstate = editorview.getCore().documentState;
        boolean checkKey;
        // With an unready document the special-key check is skipped, so even BACK and ESCAPE face
        // the read-only test.
        if(documentstate != null && !documentstate.isReady()) {
            editorview.getCore().core.getInputState().reset();
            checkKey = false;
        } else {
            checkKey = true;
        }
        boolean consumed;
        if(checkKey) {
            // A special key counts as consumed and returns true without reaching the base
            // listener.
            consumed = KeyEventUtils.isSpecialKey(keyEvent);
            if(!consumed && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                return super.onKeyDown(view, editable, keyCode, keyEvent);
            }
        } else {
            consumed = false;
        }
        if(!consumed) {
            // keys are swallowed while the document cannot be edited
            consumed = editorview.getCore().core.getDocument().isReadOnly()
                    || editorview.getCore().core.getDocument().isTrackingChanges()
                    || editorview.getCore().core.getDocument().isCommentsVisible();
        }
        if(!consumed) {
            handled = super.onKeyDown(view, editable, keyCode, keyEvent);
        }
        return handled;
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyevent) {
    	// The event is released through KeyEventUtils before the base class sees the key-up.
    	KeyEventUtils.release(keyevent);
        return super.onKeyUp(view, editable, keyCode, keyevent);
    }

    @Override
    public final int getInputType() {
        // Text class and the multi-line flag are always added. With multiLine true, the
        // cap-sentences flag is added too.
        int type = super.getInputType() | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        if (multiLine) {
        	type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        } else {
        	type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        	type &= ~InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        	type &= ~InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        	type &= ~InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        }
        return type;
    }
}
