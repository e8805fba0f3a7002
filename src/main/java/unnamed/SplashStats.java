package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.push.v2.splash.NewSplahPushBean;

import java.util.HashMap;

/**
 * Statistics of the pushed splash: an event named for what happened, carrying the splash's name.
 */
public final class SplashStats {
    public static void reportEvent(Context context, NewSplahPushBean bean, String event) {
        Stats.Event record = new Stats.Event(event);
        record.extra = bean == null ? null : bean._name;
        OfficeApp.getInstance().getStatistics().logRecord(record);
    }

    /** A timed event: how many milliseconds it took, with the splash's name. */
    public static void reportTimedEvent(Context context, NewSplahPushBean bean, String event, int millis) {
        HashMap<String, String> params = new HashMap<>();
        if (bean != null && bean._name != null) {
            params.put("name", bean._name);
        }
        AnalyticsManager.getInstance().recordCalculate(event, millis, params);
    }
}
