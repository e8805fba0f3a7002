/*
 * Implements AnalyticsTracker on MiStatInterface: the constructor initializes the SDK with the app
 * and its channel, page calls go straight to it, and count and calculate events are sent from
 * BackgroundExecutor2 ten seconds later. Each SDK call sits in a try block whose catch discards
 * the failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Map;

public final class MiStatTracker implements AnalyticsTracker {
    public MiStatTracker() {
        try {
            // An exception here is discarded, so construction of the tracker, and of
            // AnalyticsManager with it, still completes.
            MiStatInterface.initialize(OfficeApp.getInstance(), "YOUR_MI_STAT_APP_ID", "YOUR_MI_STAT_APP_KEY", OfficeApp.getInstance().getChannel());
            MiStatInterface.setUploadPolicy(0, 0L);
            if ("cn00999".equals(OfficeApp.getInstance().getChannel())) {
                MiStatInterface.enableLog();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void recordPageStartWithContext(Context context, String page) {
        try {
            MiStatInterface.recordPageStart(context, page);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void recordPageStartWithActivity(Activity activity, String page) {
        try {
            MiStatInterface.recordPageStart(activity, page);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onPause() {
        try {
            MiStatInterface.recordPageEnd();
        } catch (Throwable th) {
        }
    }

    @Override
    public final void recordCalculateEvent(final String category, final String key, final long value, final Map<String, String> params) {
        // The task keeps a reference to the caller's params map, so that map is read when the task
        // runs 10000 ms later, not when the event is recorded.
        BackgroundExecutor2.getInstance().executeDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    MiStatInterface.recordCalculateEvent(category, key, value, params);
                } catch (Throwable th) {
                }
            }
        }, 10000L);
    }

    @Override
    public final void recordCountEvent(final String category, final String key, final Map<String, String> params) {
        BackgroundExecutor2.getInstance().executeDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    MiStatInterface.recordCountEvent(category, key, params);
                } catch (Throwable th) {
                }
            }
        }, 10000L);
    }
}
