/*
 * Adapts RecommendAppFetcher to ItemLoader. load schedules the fetcher with the given listener
 * unless SplashAdHelper.checkVersionFlag returns true. The impression and click callbacks send the
 * tracking URLs of the last fetched ad. Until an ad arrives, getName returns server and the
 * tracking calls do nothing.
 */
package unnamed;

import android.content.Context;

public final class RecommendAppPresenter extends ItemLoader {

    Context mContext;
    RecommendAppFetcher loader;

    public RecommendAppPresenter(Context context) {
        mContext = context;
        loader = new RecommendAppFetcher(mContext);
    }

    @Override
    public String getName() {
        return loader.currentData == null ? "server" : loader.currentData.adFrom;
    }

    @Override
    public void setUserAgent(String userAgent) {
        loader.dataSource.setUserAgent(userAgent);
    }

    @Override
    public void load(boolean allowCache, Listener listener) {
        RecommendAppFetcher recommendAppFetcher = loader;
        if (!SplashAdHelper.checkVersionFlag()) {
            recommendAppFetcher.listener = listener;
            TaskScheduler2.getInstance().addTask(recommendAppFetcher);
        }
    }

    @Override
    public void onImpression(NamedItem item) {
        if (loader.currentData != null) {
            AdTracker.track(loader.currentData.impressionUrls);
            // An impression is also reported to AdClient with a count of 1.
            loader.dataSource.reportImpression(loader.currentData.adFrom, 1);
        }
    }

    @Override
    public void onClick(NamedItem item) {
        if (loader.currentData != null) {
            AdTracker.track(loader.currentData.clickTrackingUrls);
        }
    }
};
