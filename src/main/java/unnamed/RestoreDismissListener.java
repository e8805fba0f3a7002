/*
 * When a dialog closes, re-posts the formula panel task to the main thread. Unless the static
 * skipHide flag is set, it also resumes editing.
 */
package unnamed;

import android.content.DialogInterface;

final class RestoreDismissListener implements DialogInterface.OnDismissListener {
    final CellEditor owner;

    RestoreDismissListener(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (CellEditor.skipHide) {
            // Removing the task before posting leaves at most one copy of it pending.
            MainThread.remove(this.owner.formulaPanel);
            MainThread.post(this.owner.formulaPanel);
        } else {
            MainThread.remove(this.owner.formulaPanel);
            MainThread.post(this.owner.formulaPanel);
            this.owner.resumeEditing();
        }
    }
}
