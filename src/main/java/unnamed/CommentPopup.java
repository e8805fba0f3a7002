package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The popup that shows a comment's whole text, opened from its balloon in the sidebar.
 */
public final class CommentPopup {
    private final Context context;
    private final EditorContext2 editorContext;
    private AlertDialog dialog;

    private CommentPopup(Context context, EditorContext2 editorContext) {
        this.context = context;
        this.editorContext = editorContext;
    }

    public static CommentPopup create(Context context, EditorContext2 editorContext) {
        return new CommentPopup(context, editorContext);
    }

    /** Shows the text of the comment, which stands from start to end in the comments story. */
    public void show(int index, int anchor, int start, int end) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        CharSequence text = editorContext.textDocument.getCommentText(index);
        dialog = new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
