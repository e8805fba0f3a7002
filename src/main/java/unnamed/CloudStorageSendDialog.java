package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The phone's dialog for sending a file to cloud storage; its panel names the file that
 * CloudStorageHelper holds to send.
 */
public final class CloudStorageSendDialog {
    public final Panel panel;
    private final CustomDialog dialog;

    public CloudStorageSendDialog(Activity activity, CloudStorageEntry.SendListener listener) {
        panel = new Panel(activity);
        dialog = new CustomDialog(activity);
        dialog.setTitleRes(R.string.documentmanager_phone_send_storage);
        dialog.setView(panel);
    }

    public CustomDialog getDialog() {
        return dialog;
    }

    /** Shows the name of the file to send. */
    public static final class Panel extends TextView {
        public Panel(Context context) {
            super(context);
        }

        public void refresh() {
            String path = CloudStorageHelper.getUploadFilePath();
            setText(path == null ? "" : PathUtil.getFileName(path));
        }
    }
}
