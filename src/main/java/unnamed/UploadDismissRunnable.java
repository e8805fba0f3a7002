/*
 * Deferred cleanup after the upload dialog closes: finishes the host's upload task if there is
 * one, then nulls it and the loading dialog so the next presentation builds fresh ones.
 */
package unnamed;

final class UploadDismissRunnable implements Runnable {
    final UploadDismissListener listener;

    UploadDismissRunnable(UploadDismissListener uploadDismissListener) {
        this.listener = uploadDismissListener;
    }

    @Override
    public final void run() {
        if (this.listener.host.uploadTask != null) {
            this.listener.host.uploadTask.onFinish();
        }
        this.listener.host.uploadTask = null;
        this.listener.host.loadingDialog = null;
    }
}
