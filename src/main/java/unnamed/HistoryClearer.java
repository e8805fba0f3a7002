/*
 * Clears every path from RecentFileStore, one at a time, then tells the user by a toast;
 * ClearConfirmListener runs that clear when the confirm dialog's OK is tapped.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Clears the history of opened documents (the recent files).
 */
public final class HistoryClearer {
    public final Context mContext;

    public HistoryClearer(Context context) {
        this.mContext = context;
    }

    public void clear() {
        // Each path is removed on its own, so an empty store removes nothing but the toast still
        // shows.
        for (String path : RecentFileStore.getPaths()) {
            RecentFileStore.remove(path, true);
        }
        ToastUtil.show(mContext, cn.norvavio.moffice.R.string.home_history_record_cleared, 0);
    }

    /** OK of the confirm dialog. */
    public static final class ClearConfirmListener implements DialogInterface.OnClickListener {
        private final HistoryClearer clearer;

        public ClearConfirmListener(HistoryClearer clearer) {
            this.clearer = clearer;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearer.clear();
        }
    }
}
