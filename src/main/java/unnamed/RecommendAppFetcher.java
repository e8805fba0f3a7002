/*
 * Fetches one recommended-app ad from AdClient when TaskScheduler2 runs it, and reports the result
 * to the listener that the presenter sets before scheduling. A found ad is kept in currentData and
 * converted to an AdItem2 with a background, a click URL and a name, which is delivered through
 * BackgroundExecutor2. When no ad is found or an exception occurs, listener.onStart is called
 * instead.
 */
package unnamed;

import android.content.Context;

public final class RecommendAppFetcher implements TaskScheduler2.TaskListener {
    AdClient dataSource;
    AdItem currentData;
    ItemLoader.Listener listener;
    Context mContext;

    public RecommendAppFetcher(Context context) {
        mContext = context;
        dataSource = new AdClient();
    }

    @Override
    public void run() {
        try {
            final AdItem ad = dataSource.fetchAd(1);
            if (ad != null) {
                // Stored before the listener check, so the presenter can still track impressions
                // and clicks for this ad.
                currentData = ad;
                if (listener != null) {
                    final AdItem2 info = new AdItem2(currentData.adFrom, PushHelper.getServerType(PushHelper.isCn()));
                    info.backgroundUrl = currentData.background;
                    info.clickUrl = currentData.clickUrl;
                    info.mName = currentData.background;
                    BackgroundExecutor2.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(info);
                        }
                    });
                }
            } else {
                listener.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public boolean isIdleTask() {
        return false;
    }
}
