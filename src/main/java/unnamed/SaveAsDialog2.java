/*
 * Builds and wires the full-screen save-as dialog: a SaveAsView with one local tab and one
 * cloud-storage tab, plus a SaveAsHost through which the tabs reach the view, the dialog and the
 * caller's SaveAsListener. The constructor does all the setup; view events go to a
 * SaveAsEventHandler that reads and writes this object's package-private fields directly. Tabs are
 * registered under the tags "local_tab" and "cloud_storage_tab", the same strings the handler and
 * LocalTab use to switch pages. The name and extension fields are refilled each time the dialog is
 * shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.moffice.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 另存为对话框
 */
public final class SaveAsDialog2 {

    Activity mActivity;
    CustomDialog.CustomDialogCompat dialog;

    SaveAsListener listener;
    SaveAsView saveAsView;

    /**
     * Tab now on screen; null until the event handler's onTabChanged first assigns it, and used by
     * the back key.
     */
    SaveTab currentTab;
    /**
     * Tabs by tag; the keys must match the tags given to addTab and switchTab, or tabs.get returns
     * null.
     */
    ConcurrentHashMap<String, SaveTab> tabs = new ConcurrentHashMap<>();
    private SaveAsHost host = new SaveAsHost() {

        @Override
        public final void hideKeyboard() {
            DeviceUtil2.hideSoftKeyboard(saveAsView.getRootView());
        }

        @Override
        public final String getFilePath() {
            return listener.getFilePath();
        }

        @Override
        public final boolean hasFileName() {
            return !TextUtils.isEmpty(saveAsView.getFileNameText());
        }

        @Override
        public final String getFileName() {
            return saveAsView.getFileNameText();
        }

        @Override
        public final void finish() {
            dialog.dismiss();
            listener.onSaved();
        }

        @Override
        public final SaveTab getCurrentTab() {
            return currentTab;
        }

        @Override
        public final String getFullName() {
            return saveAsView.getFileNameText() + "." + PathUtil.getFileExtension(getFilePath());
        }

        @Override
        public final void dismiss() {
            // The listener hears about the cancel before the dialog closes; finish does the
            // reverse, closing first and then reporting onSaved.
            listener.onCancel();
            dialog.dismiss();
        }

        @Override
        public final void setSaveEnabled(boolean enabled) {
            saveAsView.getSaveButton().setEnabled(enabled);
        }

        @Override
        public final void setPathVisible(boolean visible) {
            saveAsView.getPathView().setVisibility(SaveAsView.toVisibility(visible));
        }

        @Override
        public final void switchTab(String tag) {
            saveAsView.setCurrentTabByTag(tag);
        }

        @Override
        final public void setFileName(String name) {
            if (TextUtils.isEmpty(name)) {
                name = saveAsView.getFileNameText();
            }
            // Example: a 95-character name is cut to its first 80 characters; when the given name
            // is empty, the field's current text is kept and is subject to the same cut.
            if (name.length() > 80) {
                name = name.substring(0, 80);
            }
            saveAsView.setFileNameText(name);
        }
    };

    public SaveAsDialog2(Activity activity, SaveAsListener listener) {
        this.mActivity = activity;
        this.listener = listener;

        // Computed once and used only to pick the dialog style below.
        isPad = DeviceUtil2.isPad((Context) mActivity);

        dialog = new CustomDialog.CustomDialogCompat(mActivity,
                isPad
                        ? R.style.Dialog_Fullscreen_DropDown_TransparentDialog
                        : R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);

        WindowUtil.setStatusBarTransparent(dialog.getWindow(), true);
        WindowUtil.setNavigationBarTransparent(dialog.getWindow(), false);

        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        // 显示期间调整输入法模式，关闭时恢复
        final Window window = dialog.getWindow();
        // The mode is read before adjust-resize overwrites it; reading it afterwards would make
        // the dismiss listener restore adjust-resize instead of the prior mode.
        final int softInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public final void onDismiss(DialogInterface dlg) {
                dialog.getWindow().setSoftInputMode(softInputMode);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public final boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only the back key-up is acted on and consumed, so one press calls onBackPressed
                // once, and consuming it keeps the dialog's own back handling from closing it;
                // other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    currentTab.onBackPressed();
                    consumed = true;
                }
                return consumed;
            }
        });

        // The event handler receives this dialog object rather than the view, because it works on
        // the dialog's fields.
        saveAsView = new SaveAsView(mActivity, new SaveAsEventHandler(this));
        dialog.setContentView(saveAsView.getRootView());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public final void onShow(DialogInterface dlg) {
                // Runs on every show, so the name field is reset from the source path each time:
                // the base name goes into the editable field and "." plus the extension into the
                // separate label, e.g. /x/report.docx gives report and .docx.
                String fullname = listener.getFilePath();
                fullname = PathUtil.getFileName(fullname);
                String extension = "." + PathUtil.getFileExtension(fullname);
                String filename = PathUtil.getBaseName(fullname);
                SaveAsDialog2.this.saveAsView.setFileNameText(filename);
                SaveAsDialog2.this.saveAsView.getExtensionText().setText(extension);
            }
        });

        // The local tab starts at the source file's path; its view is requested right below, so it
        // must exist once the constructor returns.
        SaveTab localTab = new LocalTab(mActivity, listener.getFilePath(), host);
        tabs.put("local_tab", localTab);

        SaveTab cloudTab = new CloudStorageTab(mActivity, host);
        tabs.put("cloud_storage_tab", cloudTab);

        saveAsView.addTab("local_tab", localTab.getView());
        saveAsView.addTab("cloud_storage_tab", cloudTab.getView());

        // The cloud-storage tab is the page shown first.
        saveAsView.setCurrentTabByTag("cloud_storage_tab");
    }

    private boolean isPad;
}
