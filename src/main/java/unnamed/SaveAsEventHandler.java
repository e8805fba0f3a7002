/*
 * Reacts to the save-as view's events for SaveAsDialog2, working directly on its current tab,
 * view, dialog and listener. A save validates the name, builds the target path and asks the tab
 * for a clashing file; a clash shows an overwrite confirmation whose OverwriteConfirmListener
 * later re-enters saveFile, otherwise saveFile runs at once. saveFile copies the source to the
 * target when they differ, then either hands the file to the tab's upload or finishes locally, and
 * closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.service.MOfficeSyncService;

import java.io.File;
import java.io.IOException;

final class SaveAsEventHandler implements SaveAsEventListener {

    final SaveAsDialog2 saveAs;

    SaveAsEventHandler(SaveAsDialog2 dialog) {
        saveAs = dialog;
    }

    @Override
    public final void onTabChanged(String tag) {
        // currentTab is switched first because refresh and setFilter below act on it.
        saveAs.currentTab = saveAs.tabs.get(tag);

        // Only the local tab shows the position label; any other tag leaves it as it was.
        if ("cloud_storage_tab".equals(tag)) {
            saveAs.saveAsView.setPositionVisible(false);
        } else if ("local_tab".equals(tag)) {
            saveAs.saveAsView.setPositionVisible(true);
        }
        saveAs.currentTab.refresh();

        String fullname = PathUtil.getFileName(saveAs.listener.getFilePath());
        // The list filter is the source file's extension, reapplied on every tab change.
        String filter = PathUtil.getFileExtension(fullname);
        saveAs.currentTab.setFilter(filter);
    }

    /**
     * Directory, name and extension are joined as plain strings, so getSaveDir has to end with a
     * separator: /x/ + report + .docx gives /x/report.docx; the extension label already carries
     * its leading dot.
     */
    String getTargetPath() {
        String dir = saveAs.currentTab.getSaveDir(saveAs.listener.getFilePath());
        String name = saveAs.saveAsView.getFileNameText();
        String extension = saveAs.saveAsView.getExtensionText().getText().toString();
        String path = dir + name + extension;
        File file = new File(path);
        return file.getAbsolutePath();
    }

    @Override
    public final void onAddFolder() {
        saveAs.currentTab.addFolder();
    }

    @Override
    public final void onSave() {
        String fileName = saveAs.saveAsView.getFileNameText();
        // An invalid name stops here with a toast, and nothing is copied.
        if (!FileMimeTypes.hasValidName(fileName) || PathUtil.isIllegalName(fileName)) {
            ToastUtil.show(saveAs.mActivity, R.string.public_invalidFileTips, 0);
            return;
        }

        final String targetPath = getTargetPath();
        // 验证是否存在同名文件
        final String existingName = saveAs.currentTab.findExisting(targetPath);
        // A clash opens a confirmation instead of saving; the save then continues only if the user
        // confirms.
        if (!TextUtils.isEmpty(existingName)) {
            DeviceUtil2.hideSoftKeyboard(saveAs.saveAsView.getRootView());

            // A confirmation still open from an earlier press is closed, so only one shows at a
            // time.
            if (overwriteDialog != null && overwriteDialog.isShowing()) {
                overwriteDialog.dismiss();
            }

            // The message shows the folder path followed directly by the name as found on disk,
            // which may differ in case from the typed name.
            String message = saveAs.mActivity.getResources().getString(R.string.public_shouldOverwrite) + "\n" + saveAs.currentTab.getFolderPath() + existingName;
            overwriteDialog = ThemeHelper.createConfirmDialog(saveAs.mActivity, message, new OverwriteConfirmListener(this));
            overwriteDialog.show();
            return;
        }

        saveFile(targetPath, false);
    }

    /**
     * Last confirmation created, kept so that a repeated save press can close it.
     */
    private CustomDialog overwriteDialog;

    @Override
    public final void onBack() {
        // Back from the view always leads to the cloud-storage tab.
        saveAs.saveAsView.setCurrentTabByTag("cloud_storage_tab");
    }

    @Override
    public final void onClose() {
        DeviceUtil2.hideSoftKeyboard(saveAs.saveAsView.getRootView());
        saveAs.listener.onCancel();
        saveAs.dialog.dismiss();
    }

    void saveFile(String targetPath, boolean overwritten) {
        // Only when sync is enabled is the sync service told about the target path, before any
        // copying.
        if (saveAs.mActivity != null && SyncChecker.isEnabled(saveAs.mActivity)) {
            // 通知同步器
            Intent serviceIntent = new Intent(saveAs.mActivity, MOfficeSyncService.class);
            serviceIntent.setAction("cn.norvavio.moffice.savefile");
            serviceIntent.putExtra("file_save_file_path", targetPath);
            saveAs.mActivity.startService(serviceIntent);
        }

        File saveFile = new File(targetPath);
        File parentDir = saveFile.getParentFile();

        // The parent folder is created when missing, so the copy has somewhere to write.
        if (!parentDir.exists()) {
            FileMimeTypes.createDir(parentDir.getAbsolutePath());
        }

        String sourcePath = saveAs.listener.getFilePath();
        // When the target equals the source, copying is skipped but the rest of the save still
        // runs.
        if (!TextUtils.isEmpty(targetPath) && !sourcePath.equals(targetPath)) {
            // FileCopier is used when it supports the target; an IOException or a false from
            // copyFile returns early, leaving the dialog open and onSaved uncalled.
            if (FileCopier.isSupported(saveAs.mActivity, targetPath)) {
                try {
                    FileCopier.copy(saveAs.mActivity, sourcePath, targetPath);
                } catch (IOException e) {
                    // file error
                    return;
                }
            } else {
                if (!FileMimeTypes.copyFile(sourcePath, targetPath)) {
                    return;
                }
            }
        }

        // Tabs that upload get the file with a callback that ignores the result; the others finish
        // through saveLocal followed by a saved notice.
        if (saveAs.currentTab.needsUpload()) {
            saveAs.currentTab.upload(targetPath, saveFile.getName(), true, new SaveFileCallback(this));
        } else {
            saveAs.currentTab.saveLocal(targetPath, overwritten);
            ShareHelper.notifySaved(saveAs.mActivity, targetPath);
        }

        // Reached after either branch; the dialog closes before the listener hears onSaved.
        saveAs.dialog.dismiss();
        saveAs.listener.onSaved();
    }
}
