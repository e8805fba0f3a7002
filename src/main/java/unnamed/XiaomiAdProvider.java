/*
 * ItemLoader for the source named xiaomi: load hands the listener to one shared XiaomiAdLoader and
 * queues it on TaskScheduler2, and onImpression reports the first bid's impression URLs from that
 * loader's last response. Clicks trigger nothing here, and setUserAgent forwards to the underlying
 * API.
 */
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
    public final void onImpression(NamedItem namedItem) {
        try {
            if (this.loader.response != null) {
                // Needs a completed fetch; with empty bid lists or missing fields the exception is
                // printed and nothing is tracked.
                AdTracker.track(this.loader.response.bidResponse.seatBids.get(0).bids.get(0).impUrls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(NamedItem namedItem) {
    }

    @Override
    public final void load(boolean fetchFresh, ItemLoader.Listener listener) {
        XiaomiAdLoader xiaomiAdLoader = this.loader;
        // When the version flag is set, load does nothing and the listener is never called.
        if (!SplashAdHelper.checkVersionFlag()) {
            xiaomiAdLoader.callback = listener;
            TaskScheduler2.getInstance().addTask(xiaomiAdLoader);
        }
    }

    @Override
    public final String getName() {
        return "xiaomi";
    }

    @Override
    public final void setUserAgent(String userAgent) {
        this.loader.api.setUserAgent(userAgent);
    }
}
