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
}
