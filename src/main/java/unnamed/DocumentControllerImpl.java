package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Process;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.io.File;
import java.util.List;

/**
 * The document controller of a window (or of a label panel): it works on the record of its
 * current file in the app's shared LabelRecordStore. The title source names the document in
 * ad reports by its file; onClose runs after the document was closed.
 */
public final class DocumentControllerImpl implements DocumentController {
    private final Context context;
    private final TitledSource titleSource;
    private final Runnable onClose;
    private String filePath;

    public DocumentControllerImpl(Context context, TitledSource titleSource, Runnable onClose) {
        this.context = context;
        this.titleSource = titleSource;
        this.onClose = onClose;
    }

    private static LabelRecordStore store() {
        return OfficeApp.getInstance().getLabelRecords();
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The window starts showing filePath: it gets a fresh record, marked MODIFIED for a new file
     * (which has no saved copy yet). With isOpenFile the file is opened as well.
     */
    @Override
    public void startRecord(String filePath, LabelRecord.ActivityType type, boolean isOpenFile, boolean isNewFile, RectF rect) {
        this.filePath = filePath;
        LabelRecord record = new LabelRecord();
        record.setName(context.getClass().getName());
        record.setPid(Process.myPid());
        if (context instanceof Activity) {
            record.tid = ((Activity) context).getTaskId();
        }
        record.type = type;
        record.filePath = filePath;
        record.editMode = isNewFile ? LabelRecord.EditMode.MODIFIED : LabelRecord.EditMode.ORIGINAL;
        record.status = LabelRecord.Status.ACTIVATE;
        store().put(record, true);
        if (isOpenFile) {
            openFile(filePath, false);
        }
    }

    @Override
    public void saveRecord(LabelRecord record) {
        store().put(record, true);
    }

    /**
     * The window is in front again: its record becomes ACTIVATE and the most recent. Unless
     * forced, a record that is already both is not written again.
     */
    @Override
    public void refresh(boolean force) {
        List<LabelRecord> records = store().getRecords();
        for (int i = 0; i < records.size(); i++) {
            LabelRecord record = records.get(i);
            if (record.filePath != null && record.filePath.equals(filePath)) {
                if (force || record.status != LabelRecord.Status.ACTIVATE || i != records.size() - 1) {
                    record.status = LabelRecord.Status.ACTIVATE;
                    store().put(record, true);
                }
                return;
            }
        }
    }

    @Override
    public void setEditMode(LabelRecord.EditMode editMode) {
        LabelRecord record = store().find(filePath);
        if (record != null) {
            record.editMode = editMode;
            store().put(record, false);
        }
    }

    @Override
    public List<LabelRecord> getLabelRecords() {
        return store().getRecords();
    }

    @Override
    public int getRecordCount() {
        return store().getRecords().size();
    }

    /** Asks the app's document windows to show the file, in a task of their own. */
    @Override
    public void openFile(String filePath, boolean customFileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(filePath)));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Drops the record of the current file and finishes the window. */
    @Override
    public void closeDocument() {
        store().remove(filePath);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (onClose != null) {
            onClose.run();
        }
    }

    /** A window opened from the document manager goes back to it; others handle back themselves. */
    @Override
    public boolean handleBack(String filePath, boolean fromDocumentManager) {
        if (fromDocumentManager && context instanceof Activity) {
            HomeLauncher.openDocumentManager((Activity) context, filePath);
            return true;
        }
        return false;
    }

    @Override
    public String getDocumentInfo() {
        return titleSource.getFilePath();
    }

    @Override
    public void setStatus(LabelRecord.Status status) {
        LabelRecord record = store().find(filePath);
        if (record != null) {
            record.status = status;
            store().put(record, false);
        }
    }

    @Override
    public void openDocument(String filePath, LabelRecord.ActivityType type, boolean closeCurrent, boolean needRecentFileStore, RectF rect) {
        if (type == LabelRecord.ActivityType.DM) {
            if (context instanceof Activity) {
                HomeLauncher.openDocumentManager((Activity) context, this.filePath);
            }
        } else {
            FileOpener.openFileWithRect(context, filePath, false, null, false, false, needRecentFileStore, rect);
        }
        if (closeCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The window of a record runs in the process that the record names (see StopReceiver). */
    @Override
    public void removeLabel(String filePath, boolean closeWindow) {
        LabelRecord record = store().find(filePath);
        store().remove(filePath);
        if (closeWindow && record != null && record.getPid() != 0) {
            Intent stop = new Intent("cn.norvavio.moffice.stop");
            stop.setPackage(context.getPackageName());
            stop.putExtra("kill_activity_pid", record.getPid());
            context.sendBroadcast(stop);
        }
    }
}
