/*
 * Requests ads from an ad server and turns the reply into AdData objects. fetchAds calls
 * buildRequestUrl, which assembles a GET URL from app and device details, sends it with
 * NetworkUtil.get and returns the raw response body. fetchAds then parses its "ads" field with
 * Gson and keeps only entries of one ad type. The userAgent set through setUserAgent is shared
 * state read by every later request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.info.DeviceInfo;
import cn.norvavio.util.JSONUtil;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class AdRequester {
    public static final String TAG = null;
    /**
     * Set through setUserAgent, which CmAdProvider forwards to; when null or empty no User-Agent
     * header is added.
     */
    private String userAgent;
    /**
     * Returns the server's response text rather than the URL: an exception thrown by
     * NetworkUtil.get is printed and mapped to null, so callers get either a body or null from the
     * request itself.
     */
    private String buildRequestUrl() {
        Context context = OfficeApp.getInstance();
        String packageName = context.getPackageName();
        String appVersion = context.getString(R.string.app_version);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String numberVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Width and height joined by an asterisk, for example 1080*1920.
        String resolution = DeviceUtil2.getScreenWidth(context) + "*" + DeviceUtil2.getScreenHeight(context);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.init(context);
        Uri.Builder uriBuilder = Uri.parse("http://rtb.adserver.example/b/").buildUpon();
        uriBuilder.appendQueryParameter("version", "1.0");
        uriBuilder.appendQueryParameter("bundle", packageName);
        uriBuilder.appendQueryParameter("bver", appVersion);
        uriBuilder.appendQueryParameter("app_id", "YOUR_APP_ID");
        uriBuilder.appendQueryParameter("slotid", "YOUR_SLOT_ID");
        uriBuilder.appendQueryParameter("lang", "zh_CN");
        uriBuilder.appendQueryParameter("timestamp", timestamp);
        uriBuilder.appendQueryParameter("platform", "android");
        uriBuilder.appendQueryParameter("osv", numberVersion);
        uriBuilder.appendQueryParameter("resolution", resolution);
        uriBuilder.appendQueryParameter("dpi", String.valueOf(deviceInfo.dpi));
        uriBuilder.appendQueryParameter("dip", String.valueOf(deviceInfo.dip));
        uriBuilder.appendQueryParameter("aid", deviceInfo.android_id);
        uriBuilder.appendQueryParameter("md5aid", deviceInfo.android_id_md5);
        uriBuilder.appendQueryParameter("adn", "10");
        uriBuilder.appendQueryParameter("format", "json");
        uriBuilder.appendQueryParameter("publisherid", "YOUR_PUBLISHER_ID");
        uriBuilder.appendQueryParameter("tzone", deviceInfo.tzone);
        uriBuilder.appendQueryParameter("nt", deviceInfo.network_type);
        uriBuilder.appendQueryParameter("model", deviceInfo.model);
        uriBuilder.appendQueryParameter("brand", deviceInfo.brand);
        uriBuilder.appendQueryParameter("imei", deviceInfo.imei);
        uriBuilder.appendQueryParameter("mnc", deviceInfo.mnc);
        uriBuilder.appendQueryParameter("mcc", deviceInfo.mcc);
        String url = uriBuilder.toString();
        String logTag = TAG;
        PerfLogger.log();
        HashMap<String, String> headers = new HashMap<>();
        if(!TextUtils.isEmpty(userAgent)){
            headers.put("User-Agent",userAgent);
        }
        try {
            return NetworkUtil.get(url, headers);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final List<AdData> fetchAds() throws Exception {
        String response = buildRequestUrl();
        String logTag = TAG;
        PerfLogger.log();
        // The response must be a JSON object with an "ads" key; its value is turned back into text
        // and read by Gson as a list of AdData. If the response is not such an object, JSONObject
        // or getString throws and the exception reaches the caller.
        List<AdData> allAds = (List) JSONUtil.getGson().fromJson(new JSONObject(response).getString("ads"), new TypeToken<List<AdData>>() {}.getType());
        List<AdData> ads = new ArrayList<>();
        if (allAds != null) {
            for (AdData adData : allAds) {
                // Only entries whose adtype equals 5 are returned; a null list from Gson yields an
                // empty list, not null.
                if (adData.adtype == 5) {
                    ads.add(adData);
                }
            }
        }
        return ads;
    }

    public void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }
}
