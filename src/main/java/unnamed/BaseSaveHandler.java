package unnamed;

import cn.norvavio.moffice.writer.Writer;

import java.io.IOException;

/**
 * Saves the writer's document to the file that the path provider names and tells the callback how
 * it went. saveAsMode 2 asks the user first; the answer saves with mode saveOptions (a plain save)
 * or drops the changes. Whether the save goes through Qing to the cloud is the subclass's call.
 */
public abstract class BaseSaveHandler {
    protected final Writer writer;
    protected final SaveCallback saveCallback;
    /** Whether the user asked for the document to go to the cloud. */
    protected boolean cloudSave;
    protected int saveOptions;

    protected BaseSaveHandler(Writer writer, SaveCallback saveCallback) {
        this.writer = writer;
        this.saveCallback = saveCallback;
    }

    public DocumentView getDocView() {
        return writer.getDocumentView();
    }

    /** Whether the file, once saved, may go up to the cloud. */
    protected abstract boolean isUploadable(String filePath);

    protected abstract SaveAsDialog.PathProvider getPathProvider();

    /** Saves through Qing where the file may go up to the cloud, else on the device. */
    public void doSave(boolean cloudSave, int saveAsMode) {
        this.cloudSave = cloudSave;
        boolean qing = isUploadable(getPathProvider().getSavePath());
        onSave(qing ? SaveWay.qing_save : SaveWay.local_save, saveAsMode);
    }

    public void saveLocally() {
        cloudSave = false;
        onSave(SaveWay.local_save, saveOptions);
    }

    public void onSave(final SaveWay saveWay, int saveAsMode) {
        if (saveAsMode == 2) {
            ThemeHelper.showLocalSaveDialog(getDocView().getContext(), new Runnable() {
                @Override
                public void run() {
                    onSave(saveWay, saveOptions);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    saveCallback.onResult(SaveCallback.SaveResult.discard, cloudSave);
                }
            });
            return;
        }
        SaveCallback.SaveResult result = SaveCallback.SaveResult.successed;
        try {
            getDocView().getDocument().save(getPathProvider().getSavePath());
        } catch (IOException e) {
            result = SaveCallback.SaveResult.failed;
        }
        saveCallback.onResult(result, cloudSave);
    }
}
