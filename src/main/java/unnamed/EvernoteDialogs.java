/*
 * Builds the create and rename note dialogs on one shared layout whose OK press trims and checks
 * the name before any callback runs. NoteDialog does the checking and then hands a valid name to
 * the subclass's onConfirm. CreateNoteDialog passes the name and the public checkbox to its
 * callback, and RenameNoteDialog passes the name only while its renamable flag is set. The dialog
 * does not close on OK, so the caller drives it through setLoading, showError and dismiss as its
 * request runs and ends.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The dialogs that make and rename Evernote notes. Each stays open while its request runs and
 * shows an error in place when it fails.
 */
public final class EvernoteDialogs {
    public interface CreateNoteCallback {
        void onCreate(boolean isPublic, String noteName);
    }

    public interface RenameNoteCallback {
        void onRename(String noteName);
    }

    /** The parts that both dialogs share: a name field, a loading state and an error line. */
    abstract static class NoteDialog {
        final CustomDialog dialog;
        final View view;
        final EditText nameText;
        final TextView errorText;
        final View progress;

        NoteDialog(Activity activity, int titleRes) {
            view = LayoutInflater.from(activity).inflate(R.layout.public_evernote_note_dialog, null);
            nameText = (EditText) view.findViewById(R.id.evernote_note_name);
            errorText = (TextView) view.findViewById(R.id.evernote_note_error);
            progress = view.findViewById(R.id.evernote_note_progress);
            dialog = new CustomDialog(activity);
            dialog.setTitleRes(titleRes);
            dialog.setView(view);
            // With auto-dismiss off, pressing OK leaves the dialog open; the caller must call
            // dismiss() once the request succeeds.
            dialog.setAutoDismiss(false);
            dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Trimming makes a name of only spaces empty, so it fails the check below.
                    String name = nameText.getText().toString().trim();
                    // Hides the last error first, so a message from an earlier try does not linger
                    // once a valid name is sent.
                    errorText.setVisibility(View.GONE);
                    // An empty name or one PathUtil rejects shows the invalid-name tip in place,
                    // and onConfirm is not called.
                    if (name.isEmpty() || PathUtil.isIllegalName(name)) {
                        showError(R.string.public_invalidFileTips);
                    } else {
                        onConfirm(name);
                    }
                }
            });
            dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dismiss();
                }
            });
        }

        abstract void onConfirm(String name);

        /**
         * Shows the progress view and locks the name field while a request runs; pass false after
         * a failure so the user can edit and retry.
         */
        public void setLoading(boolean loading) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            nameText.setEnabled(!loading);
        }

        /**
         * The message stays visible until the next OK press hides it again.
         */
        public void showError(int messageRes) {
            errorText.setText(messageRes);
            errorText.setVisibility(View.VISIBLE);
        }

        public void dismiss() {
            dialog.dismiss();
        }

        public Dialog getDialog() {
            return dialog;
        }
    }

    /** Makes a note, public or not; a premium account is told of its larger notes. */
    public static final class CreateNoteDialog extends NoteDialog {
        /**
         * Read only when the dialog is shown, so set it before showing; a change made while it is
         * open shows on the next show.
         */
        public boolean premium;
        private final CreateNoteCallback callback;
        private final CheckBox publicBox;

        public CreateNoteDialog(Activity activity, CreateNoteCallback callback) {
            super(activity, R.string.home_cloudstorage_evernote_new_note);
            this.callback = callback;
            publicBox = (CheckBox) view.findViewById(R.id.evernote_note_public);
            publicBox.setVisibility(View.VISIBLE);
            // The limit text is chosen on every show, from premium as it stands then.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    TextView limit = (TextView) view.findViewById(R.id.evernote_note_limit);
                    limit.setText(premium ? R.string.home_cloudstorage_evernote_note_limit_premium
                            : R.string.home_cloudstorage_evernote_note_limit);
                }
            });
        }

        @Override
        void onConfirm(String name) {
            // Sends the checkbox state as it is at the moment of the OK press.
            callback.onCreate(publicBox.isChecked(), name);
        }
    }

    /** Renames the note shown, if it may be renamed. */
    public static final class RenameNoteDialog extends NoteDialog {
        /**
         * False by default, so a rename is refused unless the caller sets this first.
         */
        public boolean renamable;
        private final RenameNoteCallback callback;

        public RenameNoteDialog(Activity activity, RenameNoteCallback callback) {
            super(activity, R.string.home_cloudstorage_evernote_rename_note);
            this.callback = callback;
        }

        @Override
        void onConfirm(String name) {
            // A refused rename shows its error and keeps the dialog open, without calling the
            // callback.
            if (renamable) {
                callback.onRename(name);
            } else {
                showError(R.string.home_cloudstorage_evernote_cannot_rename);
            }
        }
    }
}
