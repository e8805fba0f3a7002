package cn.norvavio.moffice.main.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

import unnamed.NetworkUtil;
import unnamed.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The switches and settings that the server hands out by name (such as "closebutton" or
 * "back_Ads"): result 0 means the server answered, status "on" turns the feature on, extras carry
 * its settings. They are kept as JSON in the preferences file "server_params", shared by all
 * processes, where setParams puts what the server sent: update fetches them at the app's start.
 */
public final class ServerParamsUtil {
    public static final class Params {
        public int result = -1;
        public String status;
        public List<Extras> extras = new ArrayList<>();
    }

    public static final class Extras {
        public String key;
        public String value;
    }

    private static SharedPreferences prefs() {
        return OfficeApp.getInstance().getSharedPreferences("server_params", 4);
    }

    /** The stored params of the feature, or null when none were stored. */
    public static Params getParams(String name) {
        String stored = prefs().getString(name, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            Params params = new Params();
            params.result = json.optInt("result", -1);
            params.status = json.optString("status", null);
            JSONArray extras = json.optJSONArray("extras");
            for (int i = 0; extras != null && i < extras.length(); i++) {
                Extras extra = new Extras();
                extra.key = extras.getJSONObject(i).optString("key", null);
                extra.value = extras.getJSONObject(i).optString("value", null);
                params.extras.add(extra);
            }
            return params;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The time (ms) of a date value such as "2016-05-01 08:00"; 0 when it gives none. */
    public static long parseDateTime(String value) {
        return TimeUtils.getTimeOrDefault(value, 0L);
    }

    /** The number of a value; 0 when it is not a number. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fetches the params of every feature from the server, on a thread of its own, and keeps each
     * (the answer: one JSON object of them by name). Without an answer the params kept stay.
     */
    public static void update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject all = new JSONObject(NetworkUtil.get("http://params.example/params", null));
                    for (Iterator<String> names = all.keys(); names.hasNext(); ) {
                        String name = names.next();
                        setParams(name, all.getJSONObject(name).toString());
                    }
                } catch (IOException | JSONException e) {
                }
            }
        }).start();
    }

    /** Keeps the params that the server sent for the feature, as JSON. */
    public static void setParams(String name, String json) {
        prefs().edit().putString(name, json).commit();
    }
}
