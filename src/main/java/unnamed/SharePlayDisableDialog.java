/*
 * Shows a SharePlayDisableView as a full-screen dialog with a transparent status bar. onCreate
 * builds the view on first use and reuses it afterward. It wires the view's close callback, its
 * return button and the back key to dismiss(). Each time the dialog is shown, it asks the view to
 * check for an update.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplaydisable.SharePlayDisableView;

public final class SharePlayDisableDialog extends CustomDialog.CustomDialogCompat {
    private Activity mActivity;

    SharePlayDisableView shareView;

    public SharePlayDisableDialog(Activity context) {
        super(context, R.style.Dialog_Fullscreen_StatusBar_push_animations);

        mActivity = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is kept across onCreate calls, so the close listener is set only when the view
        // is first made.
        if (shareView == null) {
            shareView = new SharePlayDisableView(mActivity);
            shareView.setSharePlayDisableListener(new SharePlayDisableView.SharePlayDisableListener() {
                @Override
                public void onClose() {
                    dismiss();
                }
            });
        }
        setContentView(shareView);
        // The layout params exist only after setContentView, so this line must follow it.
        shareView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        shareView.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dismiss();
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;

                // Only the key-up of Back dismisses the dialog and is consumed; the key-down and
                // every other key fall through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    handled = true;
                }

                return handled;
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (shareView != null) {
                    shareView.checkForUpdate();
                }
            }
        });

        WindowUtil.setStatusBarTransparent(getWindow(), true);
        // Dark status-bar icons are used only on phones.
        WindowUtil.setStatusBarDarkMode(getWindow(), DeviceUtil2.isPhone(getContext()));
    }


}
