/*
 * Download-queue listener for splash assets fetched from a CDN: it notes the start time in
 * onStart, reports a failure event in onFailed, and on a finished download records a count event
 * named by device type plus the elapsed time. Each Downloadable it receives is cast to
 * NewSplahPushBean, so it only fits queues of those beans.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.main.push.common.PushBean;
import cn.norvavio.moffice.main.push.v2.splash.NewSplahPushBean;

import java.util.HashMap;

public final class SplashCdnListener implements DownloadQueue.Listener {
    private Context mContext;
    private long startTime;

    public SplashCdnListener(Context context) {
        this.mContext = context;
    }

    @Override
    public final void onStart() {
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final boolean shouldContinue() {
        return false;
    }

    @Override
    public final void onFailed(Downloadable downloadable) {
        SplashStats.reportEvent(this.mContext, (NewSplahPushBean) downloadable, "cdn_failed");
    }

    @Override
    public final boolean onDownloaded(Downloadable downloadable) {
        // An item that reports itself not downloaded yields false and no events.
        if (!downloadable.isDownloaded()) {
            return false;
        }
        String eventName = DeviceUtil2.isPad(this.mContext) ? "splash_pad_download" : "splash_phone_download";
        try {
            HashMap params = new HashMap();
            NewSplahPushBean pushBean = (NewSplahPushBean) downloadable;
            if (pushBean != null && pushBean._name != null) {
                params.put("name", StringUtil.formatName(pushBean._name));
            }
            AnalyticsManager.getInstance().recordCount(eventName, params);
        } catch (Exception unused) {
        }
        // Elapsed milliseconds are measured from the most recent onStart, so onStart must run
        // first for a meaningful duration.
        SplashStats.reportTimedEvent(this.mContext, (NewSplahPushBean) downloadable, "cdn_time", (int) (System.currentTimeMillis() - this.startTime));
        return true;
    }
}
