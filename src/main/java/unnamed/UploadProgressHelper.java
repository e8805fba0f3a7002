/*
 * Keeps one shared upload progress dialog and updates its bar and network text. createUploadDialog
 * must run first. It creates the views and the Handler that resetProgress and stopUpload post to,
 * and updateProgress does nothing until those views exist. setProgressData supplies the upload
 * task that resetProgress detaches and stopUpload stops.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MaterialProgressBarHorizontal;

public final class UploadProgressHelper {
    private static UploadProgressHelper instance = null;
    private MaterialProgressBarHorizontal progressBar = null;
    private TextView textView = null;
    private long lastProgress = 0;
    private long lastUpdateTime = 0;
    private CustomDialog uploadDialog = null;
    private Handler handler = null;
    private ProgressData mProgressData = null;

    /**
     * The instance is created on the first call and shared afterwards, so every caller works on
     * the views of the most recently created dialog.
     */
    public static UploadProgressHelper getInstance() {
        if (instance == null) {
            instance = new UploadProgressHelper();
        }
        return instance;
    }

    public final void setProgressData(ProgressData progressData) {
        this.mProgressData = progressData;
    }

    public final CustomDialog createUploadDialog(Context context) {
        // Each call builds new views and replaces the stored ones, so earlier dialogs stop
        // receiving updates.
        this.uploadDialog = new CustomDialog(context, CustomDialog.DialogStyle.info);
        this.uploadDialog.setTitle(context.getString(R.string.public_shareplay_upload_tip));
        View inflate = LayoutInflater.from(context).inflate(R.layout.public_tvmeeting_phone_uploadtip, null);
        this.textView = (TextView) inflate.findViewById(R.id.upload_progress_network);
        // The value -1 is passed here and in resetProgress to show the starting network text.
        this.textView.setText(FileSizeFormatter.getNetworkText(-1, context));
        this.progressBar = (MaterialProgressBarHorizontal) inflate.findViewById(R.id.upload_progress_bar);
        this.progressBar.setProgress(0);
        this.progressBar.invalidate();
        this.uploadDialog.setView(inflate);
        this.uploadDialog.setCanceledOnTouchOutside(false);
        // The Handler is bound to the thread that calls this method, and posted view updates run
        // on that thread.
        this.handler = new Handler();
        // Zeroing lastUpdateTime makes the first updateProgress call refresh the text at once.
        this.lastProgress = 0;
        this.lastUpdateTime = 0;
        return this.uploadDialog;
    }

    public final void resetProgress() {
        if (this.handler != null) {
            if (this.mProgressData != null) {
                // The listener is removed before the reference is dropped, so the old task no
                // longer sends progress here.
                this.mProgressData.setProgressListener(null);
            }
            this.mProgressData = null;
            // View changes are posted to the handler, so they run on the handler's thread rather
            // than the caller's.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    UploadProgressHelper.this.progressBar.setProgress(0);
                    UploadProgressHelper.this.progressBar.invalidate();
                    UploadProgressHelper.this.textView.setText(FileSizeFormatter.getNetworkText(-1, UploadProgressHelper.this.textView.getContext()));
                    UploadProgressHelper.this.textView.invalidate();
                }
            });
        }
    }

    public final void dismissDialog() {
        if (this.uploadDialog != null && this.uploadDialog.isShowing()) {
            this.uploadDialog.dismiss();
        }
    }

    /**
     * Does nothing until the dialog's views exist. progress goes to the bar, and from 90 upward secondsLeft is
     * forced to 1. Example: (95, 3) shows 95 with the network text for 1.
     */
    public final void updateProgress(long progress, long secondsLeft) {
        if (this.progressBar != null && this.textView != null) {
            if (progress >= 90) {
                secondsLeft = 1;
            }
            this.progressBar.setProgress((int) progress);
            this.progressBar.invalidate();
            // Refresh the network text at most every 800 ms
            if (!(System.currentTimeMillis() - this.lastUpdateTime <= 800)) {
                // Example: with lastUpdateTime at 0, the first call updates the text. A call 500
                // ms later is skipped, and one 900 ms after the first updates again.
                this.lastUpdateTime = System.currentTimeMillis();
                this.textView.setText(FileSizeFormatter.getNetworkText(secondsLeft, this.textView.getContext()));
                this.textView.invalidate();
            }
        }
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void stopUpload(Runnable runnable) {
        // Does nothing unless the dialog, handler and progress data are all set; in that case
        // runnable is not run either.
        if (this.progressBar != null && this.handler != null && this.mProgressData != null) {
            this.mProgressData.stopTaskWithFast(new Runnable() {
                @Override
                public final void run() {
                    // The text update is posted to the handler, while runnable runs on whichever
                    // thread stopTaskWithFast calls back on.
                    UploadProgressHelper.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // After stopping, the network text shows the value for 1, as
                            // updateProgress does from 90 upward.
                            UploadProgressHelper.this.textView.setText(FileSizeFormatter.getNetworkText(1, UploadProgressHelper.this.textView.getContext()));
                            UploadProgressHelper.this.textView.invalidate();
                        }
                    });
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
    }
}
