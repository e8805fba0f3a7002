package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

/**
 * The colours that mark each kind of document window, and the app's plain confirm dialogs.
 */
public final class ThemeHelper {
    /** Title-bar background of an editor in edit mode, one colour per document kind. */
    public static int getTitleBarBackground(AppConfig.AppId appId) {
        switch (appId) {
            case appID_spreadsheet:
                return R.color.phone_titlebar_bg_spreadsheet;
            case appID_presentation:
                return R.color.ppt_titbebar_toolbar_bg;
            case appID_pdf:
                return R.color.phone_titlebar_bg_pdf;
            default:
                return R.color.phone_titlebar_bg_writer;
        }
    }

    /** The home has one look in this app, so a resumed home has nothing to reload. */
    public static void refresh() {
    }

    /** The screen theme of a document kind; writer's for any other kind. */
    public static int getTheme(LabelRecord.ActivityType type) {
        if (type == LabelRecord.ActivityType.ET) {
            return R.style.Theme_Spreadsheet;
        }
        if (type == LabelRecord.ActivityType.PPT) {
            return R.style.Theme_Presentation;
        }
        return type == LabelRecord.ActivityType.PDF ? R.style.Theme_Pdf : R.style.Theme_Writer;
    }

    /** A dialog that asks the message with OK and Cancel; OK runs the listener. */
    public static CustomDialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.public_ok, listener);
        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        return dialog;
    }

    /** A dialog that shows the message with OK; OK runs the listener, when one is given. */
    public static CustomDialog createMessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.public_ok, listener);
        return dialog;
    }

    /** Hears the answer to a confirm dialog: true for OK, false for Cancel. */
    public interface DialogCallback {
        void onConfirm(boolean confirmed);
    }

    public static CustomDialog createConfirmDialog(Context context, String message, final DialogCallback callback) {
        CustomDialog dialog = createConfirmDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onConfirm(true);
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                callback.onConfirm(false);
            }
        });
        return dialog;
    }

    /** Asks the message with OK and Cancel; OK runs the action. */
    public static void showConfirm(Context context, String message, final Runnable action) {
        createConfirmDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                action.run();
            }
        }).show();
    }

    private static DialogInterface.OnClickListener run(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                action.run();
            }
        };
    }

    /** Asks where a document is saved: on this device (local) or in the cloud (cloud). */
    public static void showSaveDialog(Context context, Runnable local, Runnable cloud) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(context.getString(R.string.public_save_where));
        dialog.setPositiveButton(R.string.public_saveas_cloud, run(cloud));
        dialog.setNegativeButton(R.string.public_saveas_local, run(local));
        dialog.show();
    }

    /**
     * Asks whether a cloud document's changes go to the cloud (cloud), stay on this device (local)
     * or are not saved there (notCloud).
     */
    public static void showCloudSaveDialog(Context context, Runnable local, Runnable notCloud, Runnable cloud) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(context.getString(R.string.public_save_cloud_changes));
        dialog.setPositiveButton(R.string.public_saveas_cloud, run(cloud));
        dialog.setNeutralButton(R.string.public_saveas_local, run(local));
        dialog.setNegativeButton(R.string.public_not_save, run(notCloud));
        dialog.show();
    }

    /** Asks whether a document's changes are saved (save) or dropped (discard). */
    public static void showLocalSaveDialog(Context context, Runnable save, Runnable discard) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(context.getString(R.string.public_save_changes));
        dialog.setPositiveButton(R.string.public_save, run(save));
        dialog.setNegativeButton(R.string.public_not_save, run(discard));
        dialog.show();
    }

    /** Asks whether a modified document is saved first: yes saves, no goes on without saving. */
    public static CustomDialog createSaveDialog(Context context, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(context.getString(R.string.public_save_changes));
        dialog.setPositiveButton(R.string.public_save, yes);
        dialog.setNegativeButton(R.string.public_not_save, no);
        return dialog;
    }

    /** A full-screen dialog over a clear background that shows the page. */
    public static Dialog createPreviewDialog(Context context, View page) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(page);
        return dialog;
    }
}
