// Stand-in for the WelneFen ad SDK: keeps the settings of each ad space it is set up with and, on a
// thread of its own, fetches the ads that the ad server lists for the space (through the app's
// server setting, NetworkUtil; the answer as {"ads":[{"title":..,"description":..,"content_img_url":..,
// "d_url":..,"pkgname":..,"deeplink":..,"act_tk":[..]}]}). It serves the first of them, once fetched.
package com.welnefen.ads.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.NetworkUtil;

public final class STFactory {
    private static final Map<String, STParams> spaces = new HashMap<>();
    private static final Map<String, STObject> ads = new HashMap<>();

    public static synchronized void init(final STParams params) {
        spaces.put(params.adspaceid, params);
        ads.remove(params.adspaceid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                STObject ad = fetch(params.adspaceid);
                synchronized (STFactory.class) {
                    if (ad != null && spaces.get(params.adspaceid) == params) {
                        ads.put(params.adspaceid, ad);
                    }
                }
                if (params.adEventListener != null) {
                    if (ad != null) {
                        params.adEventListener.onAdviewGotAdSucceed();
                    } else {
                        params.adEventListener.onAdviewGotAdFail();
                    }
                }
            }
        }).start();
    }

    public static synchronized STObject getNativeAds(String adspaceid) {
        return spaces.containsKey(adspaceid) ? ads.get(adspaceid) : null;
    }

    /** The first ad that the ad server lists for the space; null when it lists none or does not answer. */
    private static STObject fetch(String adspaceid) {
        try {
            JSONArray list = new JSONObject(NetworkUtil.get("http://ads.example/native/" + adspaceid, null)).getJSONArray("ads");
            if (list.length() == 0) {
                return null;
            }
            JSONObject json = list.getJSONObject(0);
            STObject ad = new STObject();
            ad.title = json.optString("title", null);
            ad.description = json.optString("description", null);
            ad.content_img_url = json.has("content_img_url") ? NetworkUtil.resolve(json.getString("content_img_url")) : null;
            ad.d_url = json.has("d_url") ? NetworkUtil.resolve(json.getString("d_url")) : null;
            ad.pkgname = json.optString("pkgname", null);
            ad.deeplink = json.optString("deeplink", null);
            JSONArray tracks = json.optJSONArray("act_tk");
            for (int i = 0; tracks != null && i < tracks.length(); i++) {
                ad.act_tk.add(tracks.getString(i));
            }
            return ad;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
