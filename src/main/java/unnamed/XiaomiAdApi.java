/*
 * Fetches one native ad: buildRequestJson assembles a bid request from device and app info, then
 * fetchAd wraps it with fixed key fields as form parameters, sorts them by name, signs the encoded
 * query with MD5, posts it and parses the reply with Gson into an AdResponse. setUserAgent must be
 * called before fetchAd for the user agent to appear in the request. Exceptions inside fetchAd are
 * printed and swallowed, so callers see null when no reply is obtained or it cannot be parsed.
 */
package unnamed;

import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.info.DeviceInfo;
import cn.norvavio.util.JSONUtil;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XiaomiAdApi {
    public static final String TAG = null;
    private String userAgent;

    /**
     * The request id is the MD5 of the device uid joined with the current millis, so each call
     * gets a new id. On JSONException the stack trace is printed and whatever was built so far is
     * returned.
     */
    private JSONObject buildRequestJson() {
        JSONObject request = null;
        try {
            OfficeApp app = OfficeApp.getInstance();
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.init(app);
            request = new JSONObject();
            request.put("id", Md5Util.md5(deviceInfo.uid + System.currentTimeMillis()));
            JSONObject imp = new JSONObject();
            imp.put("id", "1");
            imp.put("admtype", "2");
            imp.put("bidfloor", 0);
            imp.put("adsCount", 1);
            JSONObject nativeAd = new JSONObject();
            nativeAd.put("request", "request");
            nativeAd.put("id", "1");
            nativeAd.put("api", "[1]");
            nativeAd.put("battr", "[1]");
            imp.put("nativead", nativeAd);
            JSONArray imps = new JSONArray();
            imps.put(imp);
            request.put("imp", imps);
            JSONObject appInfo = new JSONObject();
            appInfo.put("name", deviceInfo.package_name);
            appInfo.put("ver", deviceInfo.app_version);
            appInfo.put("id", "YOUR_APP_ID");
            request.put("app", appInfo);
            JSONObject device = new JSONObject();
            device.put("ua", this.userAgent);
            device.put("ip", deviceInfo.ip);
            device.put("model", deviceInfo.model);
            device.put("make", deviceInfo.manufacturer);
            device.put("os", "android");
            device.put("carrier", deviceInfo.mnc);
            // The device identifier is sent only as an MD5 hash.
            device.put("didmd5", Md5Util.md5(deviceInfo.imei));
            String networkType = deviceInfo.network_type;
            // Maps network type to a connection code: wifi 2, 2g 4, 3g 5, 4g 6, anything else
            // including null 0.
            device.put("connectiontype", "wifi".equals(networkType) ? 2 : "2g".equals(networkType) ? 4 : "3g".equals(networkType) ? 5 : "4g".equals(networkType) ? 6 : 0);
            request.put("device", device);
            String tag = TAG;
            request.toString(5);
            PerfLogger.log();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Percent-encodes as UTF-8, then turns URLEncoder's + into %20, * into %2A and %7E back into
     * ~, giving RFC 3986 style output. Example: "a b*~" becomes "a+b*%7E" and then "a%20b%2A~";
     * null becomes an empty string.
     */
    private static String urlEncode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public final AdResponse fetchAd() {
        AdResponse adResponse = null;
        try {
            JSONObject requestJson = buildRequestJson();
            String response = null;
            if (requestJson != null) {
                ArrayList params = new ArrayList();
                params.add(new BasicNameValuePair("bidRequest", requestJson.toString()));
                params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
                params.add(new BasicNameValuePair("upId", "YOUR_UP_ID"));
                params.add(new BasicNameValuePair("v", "1.0"));
                // Sorted order is appKey, bidRequest, upId, v; the signature depends on this exact
                // order.
                Collections.sort(params, new ParamNameComparator(this));
                StringBuilder sb = new StringBuilder();
                Iterator it = params.iterator();
                boolean first = true;
                // Joins encoded name=value pairs with &, with no separator before the first pair.
                while (it.hasNext()) {
                    NameValuePair param = (NameValuePair) it.next();
                    if (!first) {
                        sb.append("&");
                    }
                    sb.append(urlEncode(param.getName()));
                    sb.append("=");
                    sb.append(urlEncode(param.getValue()));
                    first = false;
                }
                // The signature is the MD5 of method, host, path and the sorted query plus the app secret
                String sign = Md5Util.md5("POST\napi.ad.xiaomi.com\n/fetchAds\n" + (new StringBuilder(sb).append("&appSecret=").append("YOUR_APP_SECRET")));
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(NetworkUtil.resolve("http://api.ad.xiaomi.com/fetchAds"));
                    // sign is appended only after the digest is computed, so it is not part of
                    // what it signs, and the appSecret enters the digest but is never sent.
                    sb.append("&sign=").append(sign);
                    StringEntity entity = new StringEntity(sb.toString());
                    entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
                    httpPost.setEntity(entity);
                    httpPost.getEntity().writeTo(new ByteArrayOutputStream());
                    response = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
                } finally {
                    // Shutdown in finally releases this call's own client even when execute
                    // throws.
                    httpClient.getConnectionManager().shutdown();
                }
            }
            if (!TextUtils.isEmpty(response)) {
                adResponse = (AdResponse) JSONUtil.getGson().fromJson(response, new TypeToken<AdResponse>() {
                }.getType());
                // A reply whose message is "No BidResponse" counts as no ad and yields null.
                if ("No BidResponse".equals(adResponse.message)) {
                    adResponse = null;
                }
            }
            String tag = TAG;
            PerfLogger.log();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adResponse;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
