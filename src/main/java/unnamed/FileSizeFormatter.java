package unnamed;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.moffice.R;

/**
 * Shows a share-play upload in the upload dialog: its progress is estimated from the file's size
 * (200 bytes a millisecond, as the projection itself estimates) or from the duration it is given,
 * with the time left as text.
 */
public class FileSizeFormatter implements UploadListener {
    private final UploadProgressHelper helper;
    private long fileSize;
    private ProgressData progressData;

    public FileSizeFormatter(ShareplayController controller, UploadProgressHelper helper) {
        this.helper = helper;
    }

    /** The text for the seconds left of an upload (negative: not known yet). */
    public static String getNetworkText(long secondsLeft, Context context) {
        return secondsLeft < 0 ? context.getString(R.string.public_shareplay_upload_time_unknown)
                : context.getString(R.string.public_shareplay_upload_time_left, secondsLeft);
    }

    public void reset() {
        helper.resetProgress();
    }

    @Override
    public void setFileSize(long size) {
        fileSize = size;
    }

    @Override
    public void onUploadStart() {
        begin(fileSize / 200);
    }

    @Override
    public void setDuration(int duration) {
        begin(duration);
    }

    @Override
    public void onUploadSkipped() {
    }

    @Override
    public void onError() {
        Handler handler = helper.getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    helper.dismissDialog();
                }
            });
        }
    }

    /** Stops following the upload. */
    public void onFinish() {
        if (progressData != null) {
            progressData.setProgressListener(null);
        }
    }

    private void begin(long durationMs) {
        onFinish();
        progressData = new ProgressData(durationMs);
        progressData.setProgressListener(new ProgressData.ProgressListener() {
            @Override
            public void onProgress(final long percent, final long secondsLeft) {
                Handler handler = helper.getHandler();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            helper.updateProgress(percent, secondsLeft);
                        }
                    });
                }
            }
        });
        helper.setProgressData(progressData);
        progressData.start();
    }
}
