/*
 * When the host's upload dialog closes before the project started, cancels the upload, drops the
 * net listener and sends a cancel to the other side. Either way, it schedules
 * UploadDismissRunnable 600 ms later.
 */
package unnamed;

import android.content.DialogInterface;

final class UploadDismissListener implements DialogInterface.OnDismissListener {
    final SheetTvHostPlayer host;

    UploadDismissListener(SheetTvHostPlayer sheetTvHostPlayer) {
        this.host = sheetTvHostPlayer;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (!this.host.projectStarted) {
            this.host.getSharePlayer().cancelUpload();
            this.host.getSharePlayer().unregistNetStateLis(this.host.netListener);
            this.host.getSharePlayer().getSpreadsheetHandler().sendCancelUpload();
        }
        MainThread.postDelayed(new UploadDismissRunnable(this), 600);
    }
}
