// Stand-in for the WelneFen ad SDK: keeps the settings of each ad space it is set up with and
// serves no ad unless one is handed in (putNativeAds) for a space that was set up.
package com.welnefen.ads.core;

import java.util.HashMap;
import java.util.Map;

public final class STFactory {
    private static final Map<String, STParams> spaces = new HashMap<>();
    private static final Map<String, STObject> ads = new HashMap<>();

    public static synchronized void init(STParams params) {
        spaces.put(params.adspaceid, params);
    }

    public static synchronized STObject getNativeAds(String adspaceid) {
        return spaces.containsKey(adspaceid) ? ads.get(adspaceid) : null;
    }

    /** Hands in the ad that the space serves (null: none). */
    public static synchronized void putNativeAds(String adspaceid, STObject ad) {
        ads.put(adspaceid, ad);
    }
}
