/*
 * Routes app statistics to a single MiStatTracker through the shared instance from getInstance,
 * passing calls on only while the isValid channel check holds. Count and calculate events raised
 * off the main thread are handed to BackgroundExecutor2 first; page tracking calls the tracker
 * directly.
 */
package unnamed;

import android.app.Activity;
import android.os.Looper;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.define.VersionManager;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private AnalyticsTracker tracker = new MiStatTracker();
    /**
     * Null means not yet decided; a null or empty channel returns false without caching, so later
     * calls check again.
     */
    private Boolean validCache;

    public static final AnalyticsManager getInstance() {
        return INSTANCE;
    }

    // Statistics are only collected for release channels; the result is cached once a channel is known.
    private boolean isValid() {
        if (this.validCache == null) {
            String channel = OfficeApp.getInstance().getChannel();
            boolean value = false;
            if (channel == null || PathUtil.isEmpty(channel)) {
                return false;
            }
            // Any of the listed channels, or VersionManager.isNoDataCollection, caches false for
            // the life of the instance.
            if (!channel.equals("cn00000") && !channel.equals("cninner001") && !VersionManager.isNoDataCollection()) {
                value = true;
            }
            this.validCache = Boolean.valueOf(value);
        }
        return this.validCache.booleanValue();
    }

    /**
     * On the main thread the tracker is called directly; from other threads the call is queued on
     * BackgroundExecutor2, and MiStatTracker then adds its own 10-second delay.
     */
    public final void recordCalculate(final String key, final long value, final Map<String, String> params) {
        if (isValid()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.tracker.recordCalculateEvent("default", key, value, params);
            } else {
                BackgroundExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        AnalyticsManager.this.tracker.recordCalculateEvent("default", key, value, params);
                    }
                });
            }
        }
    }

    public final void recordCount(final String key, final Map<String, String> params) {
        if (isValid()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.tracker.recordCountEvent("default", key, params);
            } else {
                BackgroundExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        AnalyticsManager.this.tracker.recordCountEvent("default", key, params);
                    }
                });
            }
        }
    }

    public final void recordPageStartWithActivity(Activity activity, String page) {
        if (isValid()) {
            this.tracker.recordPageStartWithActivity(activity, page);
        }
    }

    /**
     * Starts the page and immediately ends it through onPause, then for one channel shows the page
     * name as a toast, and finally counts the page with the channel as its only parameter.
     */
    public final void recordPage(String page) {
        if (isValid()) {
            this.tracker.recordPageStartWithContext(OfficeApp.getInstance(), page);
        }
        onPause();
        if ("cn00999".equals(OfficeApp.getInstance().getChannel())) {
            ToastUtil.show(OfficeApp.getInstance(), page, 1);
        }
        if (isValid()) {
            Map<String, String> params = new HashMap<>();
            params.put("channel", OfficeApp.getInstance().getChannel());
            recordCount(page, params);
        }
    }

    public final void onPause() {
        if (isValid()) {
            this.tracker.onPause();
        }
    }
}
