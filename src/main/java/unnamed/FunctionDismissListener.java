/*
 * When the function dialog closes, posts a task to the editor root that brings the soft keyboard
 * back.
 */
package unnamed;

import android.content.DialogInterface;

final class FunctionDismissListener implements DialogInterface.OnDismissListener {
    final CustomKeyListener keyListener;

    FunctionDismissListener(CustomKeyListener customKeyListener) {
        this.keyListener = customKeyListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Posting defers the work until after the dismiss callback returns.
        this.keyListener.owner.editRoot.post(new FunctionDismissRunnable(this));
    }
}
