/*
 * Scheduled task that fetches ads through AdRequester, keeps the first result in adData and hands
 * a built AdItem2 to the listener on BackgroundExecutor2's executor. CmAdProvider sets listener
 * before queueing the task and later reads adData for tracking. An empty result or an exception
 * leads to listener.onStart instead.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 请求广告的任务类
 */
public final class AdRequestTask implements TaskScheduler2.TaskListener {
    Context mContext;
    ItemLoader.Listener listener;
    AdData adData;
    AdRequester adRequester;

    public AdRequestTask(Context context) {
        mContext = context;
        adRequester = new AdRequester();
    }

    @Override
    public final boolean isIdleTask() {
        return false;
    }

    @Override
    /**
     * 处理广告请求的逻辑
     */
    public final void run() {
        try {
            List<AdData> ads = adRequester.fetchAds();

            if (ads != null && ads.size() > 0) {
                // Only the first filtered ad is kept, and adData keeps the previous run's value
                // when a later fetch is empty or fails.
                adData = ads.get(0);

                if (listener != null) {
                    final AdItem2 item = new AdItem2("cm", PushHelper.getServerType(PushHelper.isCn()));
                    item.backgroundUrl = adData.background;
                    item.clickUrl = adData.clickUrl;
                    item.mName = adData.background;

                    BackgroundExecutor2.getExecutor().execute(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onResult(item);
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
}
