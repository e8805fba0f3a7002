/*
 * ItemLoader backed by one reused AdRequestTask: load stores the listener on it and queues it on
 * TaskScheduler2 unless SplashAdHelper.checkVersionFlag returns true, and impression and click
 * callbacks send the matching tracking URLs of the last fetched ad through AdTracker.
 */
package unnamed;

import android.content.Context;

public final class CmAdProvider extends ItemLoader {
    Context mContext;
    AdRequestTask adLoader;

    public CmAdProvider(Context context) {
        mContext = context;
        adLoader = new AdRequestTask(context);
    }

    @Override
    public final void onImpression(NamedItem item) {
        // Nothing is tracked before a fetch has stored adData; the item argument is not used.
        if (adLoader.adData != null) {
            AdTracker.track(adLoader.adData.impressionTrackingUrls);
        }
    }

    @Override
    public final void load(boolean refresh, Listener listener) {
        AdRequestTask adRequestTask = adLoader;
        if (!SplashAdHelper.checkVersionFlag()) {
            adRequestTask.listener = listener;
            TaskScheduler2.getInstance().addTask(adRequestTask);
        }
    }

    @Override
    public final String getName() {
        return "cmcm";
    }

    @Override
    public final void onClick(NamedItem item) {
        if (adLoader.adData != null) {
            AdTracker.track(adLoader.adData.clickTrackingUrls);
        }
    }

    @Override
    public final void setUserAgent(String userAgent) {
	adLoader.adRequester.setUserAgent(userAgent);
    }
}
