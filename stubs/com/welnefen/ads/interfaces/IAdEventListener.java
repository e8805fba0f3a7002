// Stand-in for the WelneFen ad SDK: the ad events that the SDK reports to the app.
package com.welnefen.ads.interfaces;

public interface IAdEventListener {
    void onAdviewDismissedLandpage();

    void onAdviewGotAdSucceed();

    void onAdviewGotAdFail();

    void onAdviewIntoLandpage();

    void onContentShare();

    void onFailedIntoLandingpage();
}
