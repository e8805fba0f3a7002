/*
 * Wraps a DocumentLabelPanel, passes the count listener to it and throttles requests to show it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;

public final class LabelPopupHelper {
    public DocumentLabelPanel labelPanel;
    private Context mContext;
    /**
     * Starts at 0, so the first request passes.
     */
    private long lastShowTime = 0;

    public LabelPopupHelper(Context ctx, LabelRecord.ActivityType mode, LabelCountListener listener) {
        this(ctx, mode, null, listener, null);
    }

    public LabelPopupHelper(Context ctx, LabelRecord.ActivityType mode, LabelCountListener listener, Runnable onDismiss) {
        this(ctx, mode, null, listener, onDismiss);
    }

    /**
     * A null controller lets AbstractLabelPanel build its own default one.
     */
    public LabelPopupHelper(Context ctx, LabelRecord.ActivityType mode, DocumentController dataSource, LabelCountListener listener, Runnable onDismiss) {
        this.mContext = ctx;
        this.labelPanel = new DocumentLabelPanel(this.mContext, dataSource, mode, onDismiss);
        setCountListener(listener);
    }

    // Ignores repeated requests that arrive within 300 ms of the last shown one.
    public final void showLabelPanel(View anchor, int alignment, String currentPath) {
        boolean shouldShow;
        // Requests without an anchor or a path are dropped and leave lastShowTime unchanged.
        if (anchor != null && currentPath != null) {
            long currentTime = System.currentTimeMillis();
            // Math.abs lets a clock moved back by 300 ms or more pass too; after a show at 1000
            // ms, a request at 1200 is dropped while one at 1300 shows and becomes the new
            // reference.
            if (Math.abs(currentTime - this.lastShowTime) >= 300) {
                shouldShow = true;
            } else {
                shouldShow = false;
            }
            if (shouldShow) {
                this.lastShowTime = currentTime;
            }
            if (shouldShow) {
                this.labelPanel.show(anchor, alignment, currentPath);
            }
        }
    }

    public final void setCountListener(LabelCountListener listener) {
        this.labelPanel.setCountListener(listener);
    }
}
