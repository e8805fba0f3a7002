package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.io.File;
import java.util.List;

/**
 * Brings the documents opened on this device into roaming: uploads each one that still exists
 * to the roaming server's root, reporting progress as it goes. Runs on the caller's thread.
 */
public final class ImportTask {
    public interface ProgressListener {
        void onProgress(int done, int total);

        void onFinish();
    }

    private final ProgressListener listener;

    public ImportTask(Context context, ProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        List<LabelRecord> records = OfficeApp.getInstance().getLabelRecords().getRecords();
        int done = 0;
        for (LabelRecord record : records) {
            File file = new File(record.filePath);
            if (file.isFile()) {
                try {
                    RoamingApi.upload(file, file.getName(), "0", true);
                } catch (RoamingApi.ApiException e) {
                    // the file stays local; the others still go
                }
            }
            listener.onProgress(++done, records.size());
        }
        listener.onFinish();
    }
}
