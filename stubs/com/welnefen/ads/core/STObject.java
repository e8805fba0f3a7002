// Stand-in for the WelneFen ad SDK: one native ad. The SDK opens the ad's landing page on a
// click; this stand-in opens none. An app ad (one with a download URL, d_url) is
// handed on a click to the SDK's service, which opens, installs or downloads the app.
package com.welnefen.ads.core;

import android.app.Activity;

import com.welnefen.ads.service.STService;

public class STObject extends STInstance {
    public String content_img_url;
    public String title;
    public String description;

    public void adClicked(Activity activity) {
        if (d_url != null) {
            STService.start(activity, this);
        }
    }
}
