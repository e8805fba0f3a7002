/*
 * Gathers device and app facts in public fields: init fills nearly all of them from the context,
 * display metrics, system settings, telephony and network state, the two setters override the user
 * agent and screen size, and toQueryString encodes a subset as a URL query. init must run before
 * toQueryString, or the fields it reads are still null or 0.
 */
package cn.norvavio.moffice.main.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

import unnamed.Md5Util;
import unnamed.NetworkUtil;

/**
 * Facts about the device and the app that ad and web requests send: screen, ids, network,
 * carrier, time zone, model and app version.
 */
public final class DeviceInfo {
    public String package_name;
    public String app_version;
    public String channel;
    /**
     * Holds the same value as android_id.
     */
    public String uid;
    public String android_id;
    public String android_id_md5;
    public String imei;
    public String model;
    public String brand;
    public String manufacturer;
    public String mcc;
    public String mnc;
    public String network_type;
    public String ip;
    public String tzone;
    public int tzone_offset;
    public int dpi;
    public float dip;
    public int width;
    public int height;
    public String user_agent;

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        package_name = context.getPackageName();
        app_version = context.getString(R.string.app_version);
        channel = OfficeApp.getInstance().getChannel();
        android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id gives an empty hash rather than hashing null.
        android_id_md5 = android_id == null ? "" : Md5Util.md5(android_id);
        uid = android_id;
        model = Build.MODEL;
        brand = Build.BRAND;
        manufacturer = Build.MANUFACTURER;
        dpi = metrics.densityDpi;
        dip = metrics.density;
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        TimeZone zone = TimeZone.getDefault();
        tzone = zone.getID();
        // Whole hours of the raw offset, truncated toward zero and ignoring daylight saving: a
        // zone at +5:30 (19800000 ms) gives 5.
        tzone_offset = zone.getRawOffset() / 3600000;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        // The operator string starts with the three-digit country code and goes on with the
        // network code: "46001" gives mcc "460" and mnc "01". A string of three characters or
        // fewer, or none at all, leaves both empty.
        mcc = operator != null && operator.length() > 3 ? operator.substring(0, 3) : "";
        mnc = operator != null && operator.length() > 3 ? operator.substring(3) : "";
        imei = "";
        try {
            if (tm != null && tm.getDeviceId() != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // Only system apps may read the device id from Android 10 on.
        }
        network_type = networkType(context);
        // Computed once here; the network type and address are not refreshed if the connection
        // changes later.
        ip = localIp();
    }

    public void setUserAgent(String userAgent) {
        this.user_agent = userAgent;
    }

    public void setScreenSize(int width, int height) {
        // Replaces the pixel sizes taken from the display metrics; a later init would overwrite
        // them again.
        this.width = width;
        this.height = height;
    }

    /** The facts as an encoded URL query. */
    public String toQueryString() {
        // Sends only these fields: uid, imei, ip, manufacturer, dip and the hashed id stay out of
        // the query. A null user agent is sent as an empty value.
        return new Uri.Builder()
                .appendQueryParameter("package", package_name)
                .appendQueryParameter("version", app_version)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("aid", android_id)
                .appendQueryParameter("model", model)
                .appendQueryParameter("brand", brand)
                .appendQueryParameter("mcc", mcc)
                .appendQueryParameter("mnc", mnc)
                .appendQueryParameter("nt", network_type)
                .appendQueryParameter("tzone", tzone)
                .appendQueryParameter("tzone_offset", String.valueOf(tzone_offset))
                .appendQueryParameter("dpi", String.valueOf(dpi))
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .appendQueryParameter("ua", user_agent == null ? "" : user_agent)
                .build().getEncodedQuery();
    }

    /** "wifi", "2g", "3g", "4g", or "" when there is no network. */
    private static String networkType(Context context) {
        NetworkInfo info = NetworkUtil.activeNetwork(context);
        // No active network, or one that is not connected, counts as no network.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (NetworkUtil.is2G(info.getSubtype())) {
            return "2g";
        }
        // Any connected network that is neither wifi nor 2G is judged by subtype alone: LTE gives
        // 4g, every other subtype 3g.
        return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? "4g" : "3g";
    }

    private static String localIp() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed,
            // skipping other addresses; with no such address, or if listing fails, the result is
            // empty.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
