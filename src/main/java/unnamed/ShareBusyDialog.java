package unnamed;

import android.app.Dialog;

/** The busy sign that the play bars of the new style show while a projection starts. */
public final class ShareBusyDialog {
    private static final ShareBusyDialog instance = new ShareBusyDialog();
    private Dialog dialog;

    public static ShareBusyDialog getInstance() {
        return instance;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
