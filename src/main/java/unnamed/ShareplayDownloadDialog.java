/*
 * Contract for a download dialog: start a download with a completion action, cancel it, dismiss
 * it, and attach cancel, close, return and dismiss listeners.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public interface ShareplayDownloadDialog {

    void cancelDownload();

    void checkToDownload(String str, Runnable runnable);

    void dismiss();

    void setOnClickCancel(View.OnClickListener onClickListener);

    void setOnClickClose(View.OnClickListener onClickListener);

    void setOnClickReturn(View.OnClickListener onClickListener);

    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);
}
