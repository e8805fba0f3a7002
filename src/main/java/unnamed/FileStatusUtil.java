package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.File;

/**
 * Whether a listed file is there to open on this device, and the look of a row that says so.
 */
public final class FileStatusUtil {
    public static boolean isFileAvailable(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A row whose file is not on the device is dimmed. */
    public static void setAvailableState(View view, boolean available) {
        view.setAlpha(available ? 1f : 0.5f);
    }

    /** Red icons are notices to the signed-in account: they are looked at only while signed in. */
    public static boolean isEnabled(Context context) {
        return AccountManager.isLoggedIn();
    }

    /** Whether the user let share play use mobile data. */
    public static boolean isMobileAllowed() {
        return OfficeApp.getInstance().getSharedPreferences("shareplay", Context.MODE_PRIVATE).getBoolean("mobile_allowed", false);
    }

    public static void setMobileAllowed(boolean allowed) {
        OfficeApp.getInstance().getSharedPreferences("shareplay", Context.MODE_PRIVATE).edit().putBoolean("mobile_allowed", allowed).apply();
    }

    /** Tells share play's user that there is no network; OK runs onOk when given. */
    public static CustomDialog createOfflineDialog(Activity activity, final Runnable onOk, boolean cancelable) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(activity.getString(R.string.public_shareplay_no_network));
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
        return dialog;
    }

    /** As above, with a listener for the dialog's cancel (back). */
    public static CustomDialog createOfflineDialog(Activity activity, DialogInterface.OnCancelListener onCancel, boolean cancelable) {
        CustomDialog dialog = createOfflineDialog(activity, (Runnable) null, cancelable);
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }

    /** The tip that invites others to a share play: its access code, QR code and people count. */
    public static InviteTipBuilder createInviteTip(Activity activity, boolean horizontal, boolean host, String accessCode) {
        return new InviteTipView(activity, horizontal).setIsLauncher(host).setAccessCode(accessCode);
    }

    /** Asks whether share play may use mobile data; both buttons go to the listener. */
    public static CustomDialog createSharePlayDialog(Activity activity, DialogInterface.OnClickListener listener, boolean cancelable) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(activity.getString(R.string.public_shareplay_mobile_network));
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(R.string.public_ok, listener);
        dialog.setNegativeButton(R.string.public_cancel, listener);
        return dialog;
    }

    /** Asks whether to end the share play (a TV meeting asks about its projection); -1 is yes. */
    public static CustomDialog createConfirmDialog(Activity activity, DialogInterface.OnClickListener listener, boolean meeting) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(activity.getString(meeting ? R.string.public_tvmeeting_exit_confirm : R.string.public_shareplay_exit_confirm));
        dialog.setPositiveButton(R.string.public_ok, listener);
        dialog.setNegativeButton(R.string.public_cancel, listener);
        return dialog;
    }

    /** At the file's end: end the share play (-1) or go on (-2, which cancels the dialog). */
    public static CustomDialog createExitDialog(Activity activity, DialogInterface.OnClickListener listener,
            DialogInterface.OnCancelListener cancelListener, boolean meeting) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(activity.getString(meeting ? R.string.public_tvmeeting_exit_confirm : R.string.public_shareplay_file_end));
        dialog.setPositiveButton(R.string.public_shareplay_exit, listener);
        dialog.setNegativeButton(R.string.public_shareplay_continue, listener);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /** Counts one share-play event in the app's statistics. */
    public static void reportEvent(String name) {
        Analytics.logEvent(name);
    }

    /** Records how long a projection was shown, in milliseconds. */
    public static void reportShowTime(String name, int elapsedMs) {
        Analytics.logEvent(name, String.valueOf(elapsedMs));
    }

    /** Records how long the upload of a file of size bytes took, over the internet or the LAN. */
    public static void reportUploadTime(long size, boolean internet, int durationMs) {
        Analytics.logEvent(internet ? "dp_projection_internet_upload" : "dp_projection_lan_upload", size + "|" + durationMs);
    }
}
