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

    private JSONObject buildRequestJson() {
        JSONObject jSONObject = null;
        try {
            OfficeApp app = OfficeApp.getInstance();
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.init(app);
            jSONObject = new JSONObject();
            jSONObject.put("id", Md5Util.md5(deviceInfo.uid + System.currentTimeMillis()));
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("id", "1");
            jSONObject2.put("admtype", "2");
            jSONObject2.put("bidfloor", 0);
            jSONObject2.put("adsCount", 1);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("request", "request");
            jSONObject3.put("id", "1");
            jSONObject3.put("api", "[1]");
            jSONObject3.put("battr", "[1]");
            jSONObject2.put("nativead", jSONObject3);
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(jSONObject2);
            jSONObject.put("imp", jSONArray);
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("name", deviceInfo.package_name);
            jSONObject4.put("ver", deviceInfo.app_version);
            jSONObject4.put("id", "YOUR_APP_ID");
            jSONObject.put("app", jSONObject4);
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("ua", this.userAgent);
            jSONObject5.put("ip", deviceInfo.ip);
            jSONObject5.put("model", deviceInfo.model);
            jSONObject5.put("make", deviceInfo.manufacturer);
            jSONObject5.put("os", "android");
            jSONObject5.put("carrier", deviceInfo.mnc);
            jSONObject5.put("didmd5", Md5Util.md5(deviceInfo.imei));
            String str = deviceInfo.network_type;
            jSONObject5.put("connectiontype", "wifi".equals(str) ? 2 : "2g".equals(str) ? 4 : "3g".equals(str) ? 5 : "4g".equals(str) ? 6 : 0);
            jSONObject.put("device", jSONObject5);
            String str2 = TAG;
            jSONObject.toString(5);
            PerfLogger.log();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    private static String urlEncode(String str) {
        try {
            return str == null ? "" : URLEncoder.encode(str, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public final AdResponse fetchAd() {
        AdResponse adResponse = null;
        try {
            JSONObject buildRequestJson = buildRequestJson();
            String str = null;
            if (buildRequestJson != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(new BasicNameValuePair("bidRequest", buildRequestJson.toString()));
                arrayList.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
                arrayList.add(new BasicNameValuePair("upId", "YOUR_UP_ID"));
                arrayList.add(new BasicNameValuePair("v", "1.0"));
                Collections.sort(arrayList, new ParamNameComparator(this));
                StringBuilder sb = new StringBuilder();
                Iterator it = arrayList.iterator();
                boolean z = true;
                while (it.hasNext()) {
                    NameValuePair nameValuePair = (NameValuePair) it.next();
                    if (!z) {
                        sb.append("&");
                    }
                    sb.append(urlEncode(nameValuePair.getName()));
                    sb.append("=");
                    sb.append(urlEncode(nameValuePair.getValue()));
                    z = false;
                }
                // The signature is the MD5 of method, host, path and the sorted query plus the app secret
                String sign = Md5Util.md5("POST\napi.ad.xiaomi.com\n/fetchAds\n" + (new StringBuilder(sb).append("&appSecret=").append("YOUR_APP_SECRET")));
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(NetworkUtil.resolve("http://api.ad.xiaomi.com/fetchAds"));
                    sb.append("&sign=").append(sign);
                    StringEntity stringEntity = new StringEntity(sb.toString());
                    stringEntity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
                    httpPost.setEntity(stringEntity);
                    httpPost.getEntity().writeTo(new ByteArrayOutputStream());
                    str = EntityUtils.toString(defaultHttpClient.execute(httpPost).getEntity());
                } finally {
                    defaultHttpClient.getConnectionManager().shutdown();
                }
            }
            if (!TextUtils.isEmpty(str)) {
                adResponse = (AdResponse) JSONUtil.getGson().fromJson(str, new TypeToken<AdResponse>() {
                }.getType());
                if ("No BidResponse".equals(adResponse.message)) {
                    adResponse = null;
                }
            }
            String str2 = TAG;
            PerfLogger.log();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adResponse;
    }

    public final void setUserAgent(String str) {
        this.userAgent = str;
    }
}
