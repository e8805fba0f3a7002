package unnamed;

import android.graphics.RectF;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.util.List;

/**
 * What a document window does with the shared records of the open documents: keep its own record,
 * list the others, open, close and leave documents.
 */
public interface DocumentController {
    void setFilePath(String filePath);

    void startRecord(String filePath, LabelRecord.ActivityType type, boolean isOpenFile, boolean isNewFile, RectF rect);

    void saveRecord(LabelRecord record);

    void refresh(boolean force);

    void setEditMode(LabelRecord.EditMode editMode);

    List<LabelRecord> getLabelRecords();

    int getRecordCount();

    void openFile(String filePath, boolean customFileName);

    void closeDocument();

    /** Handles a back press in the window of filePath; false leaves it to the window. */
    boolean handleBack(String filePath, boolean fromDocumentManager);

    /** What an ad report says about the document. */
    String getDocumentInfo();

    /** Marks the record of this window's file. */
    void setStatus(LabelRecord.Status status);

    /**
     * Brings the window of another open document to the front (the document manager for a DM
     * record); with closeCurrent this window closes after.
     */
    void openDocument(String filePath, LabelRecord.ActivityType type, boolean closeCurrent, boolean needRecentFileStore, RectF rect);

    /** Drops the record of filePath; with closeWindow its window is told to close too. */
    void removeLabel(String filePath, boolean closeWindow);
}
