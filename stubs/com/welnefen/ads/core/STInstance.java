// Stand-in for the WelneFen ad SDK's ad instance: the app's data of one ad (download URL, package,
// deep link, activation tracking URLs) as the SDK hands it to its download service.
package com.welnefen.ads.core;

import android.app.DownloadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STInstance implements Serializable {
    /** Names the activation tracking URLs of an instance. */
    public static final String TOKEN = "act";

    public String d_url;
    public String pkgname;
    public String deeplink;
    public String apkFileName = "";
    public String apkFilePath = "";
    public int networkTypes = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
    public List act_tk = new ArrayList();

    public List getActTrack(String token) {
        return act_tk;
    }
}
