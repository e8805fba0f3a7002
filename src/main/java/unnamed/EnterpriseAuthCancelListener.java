/*
 * Click handler that dismisses the given dialog and then runs the supplied action, so the action
 * always runs after the dialog is closed.
 */
package unnamed;

import android.view.View;

public final class EnterpriseAuthCancelListener implements View.OnClickListener {
    final Runnable extraRun;
    final CustomDialog dialog;

    public EnterpriseAuthCancelListener(CustomDialog customDialog, Runnable runnable) {
        this.dialog = customDialog;
        this.extraRun = runnable;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.extraRun.run();
    }
}
