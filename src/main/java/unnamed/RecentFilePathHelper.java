package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

/**
 * The file of the document window used last, from the shared records.
 */
public final class RecentFilePathHelper {
    public static String getFilePath(Context context) {
        LabelRecord record = OfficeApp.getInstance().getLabelRecords().getRecentRecord();
        return record == null ? null : record.filePath;
    }
}
