package unnamed;

import android.content.Context;

public final class XiaomiAdProvider extends ItemLoader {
    Context mContext;
    XiaomiAdLoader loader;

    public XiaomiAdProvider(Context context) {
        this.mContext = context;
        this.loader = new XiaomiAdLoader(context);
    }

    @Override
    public final void onShow(NamedItem namedItem) {
        try {
            if (this.loader.response != null) {
                AdTracker.reportImpressions(this.loader.response.bidResponse.seatBids.get(0).bids.get(0).impUrls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onHide(NamedItem namedItem) {
    }

    @Override
    public final void load(boolean z, ItemLoader.Listener listener) {
        XiaomiAdLoader xiaomiAdLoader = this.loader;
        if (!SplashAdHelper.checkVersionFlag()) {
            TaskScheduler2.getInstance().addTask(xiaomiAdLoader);
            xiaomiAdLoader.callback = listener;
        }
    }

    @Override
    public final String getSourceName() {
        return "xiaomi";
    }

    @Override
    public final void setUserAgent(String str) {
        this.loader.api.setUserAgent(str);
    }
}
