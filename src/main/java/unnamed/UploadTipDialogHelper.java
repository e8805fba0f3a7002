/*
 * Builds a full-screen upload tip dialog with a fixed message and a hidden network text view. One
 * shared instance keeps the network text view and the Handler of the most recent dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public final class UploadTipDialogHelper {
    private static UploadTipDialogHelper instance = null;
    private TextView networkText = null;
    private Handler handler = null;

    public static UploadTipDialogHelper getInstance() {
        if (instance == null) {
            instance = new UploadTipDialogHelper();
        }
        return instance;
    }

    /**
     * Has no body, so calling it only causes this class to be loaded.
     */
    public static void preload() {
    }

    public final CustomDialog.CustomDialogCompat createUploadTipDialog(Context context) {
        CustomDialog.CustomDialogCompat customDialogCompat = new CustomDialog.CustomDialogCompat(context, R.style.Dialog_Fullscreen_TV_push_animations);
        View inflate = LayoutInflater.from(context).inflate(R.layout.public_tvmeeting_tv_uploadtip, null);
        TextView textView = (TextView) inflate.findViewById(R.id.uploadtxt);
        textView.setTextColor(context.getResources().getColor(R.color.public_home_tv_meeting_tv_uploadtxt));
        textView.setText(context.getString(R.string.public_shareplay_upload_tip));
        this.networkText = (TextView) inflate.findViewById(R.id.networktxt);
        // The network text starts hidden, and nothing here shows it again.
        this.networkText.setVisibility(View.GONE);
        // Full screen and a hidden status bar are set on the window before the content view is
        // attached.
        WindowUtil.setFullscreen(customDialogCompat.getWindow(), true);
        WindowUtil.setStatusBarVisible(customDialogCompat.getWindow(), false);
        customDialogCompat.setContentView(inflate);
        // The Handler is bound to the calling thread, and each new dialog replaces it.
        this.handler = new Handler();
        return customDialogCompat;
    }
}
