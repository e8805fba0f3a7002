/*
 * Background task that calls XiaomiAdApi.fetchAd, keeps the response for later impression
 * tracking, and turns the first bid of the first seat into an AdItem2 carrying image URL, landing
 * URL and response id. The item reaches the listener through a post onto BackgroundExecutor2; when
 * no ad comes back or the bid data cannot be read, the listener's onStart is called instead.
 */
package unnamed;

import android.content.Context;

public final class XiaomiAdLoader implements TaskScheduler2.TaskListener {
    XiaomiAdApi api;
    ItemLoader.Listener callback;
    Context mContext;
    /**
     * Last fetched response, read by XiaomiAdProvider.onImpression; each run overwrites it,
     * including with null.
     */
    AdResponse response;

    public XiaomiAdLoader(Context context) {
        this.mContext = context;
        this.api = new XiaomiAdApi();
    }

    @Override
    public final boolean isIdleTask() {
        return false;
    }

    @Override
    public final void run() {
        try {
            this.response = this.api.fetchAd();
            if (this.response != null) {
                try {
                    if (this.callback != null) {
                        final AdItem2 adItem2 = new AdItem2("xiaomi", PushHelper.getServerType(PushHelper.isCn()));
                        // Takes the first seat and first bid; an empty list or missing field
                        // throws into the catch below, which reports onStart.
                        adItem2.backgroundUrl = this.response.bidResponse.seatBids.get(0).bids.get(0).adm.imgUrl;
                        adItem2.clickUrl = this.response.bidResponse.seatBids.get(0).bids.get(0).landingUrl;
                        adItem2.mName = this.response.bidResponse.id;
                        BackgroundExecutor2.getInstance().post(new Runnable() {
                            @Override
                            public final void run() {
                                XiaomiAdLoader.this.callback.onResult(adItem2);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (this.callback != null) {
                        this.callback.onStart();
                    }
                }
            } else {
                this.callback.onStart();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
