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
    private String userAgent;
    private String buildRequestUrl() {
        Context context = OfficeApp.getInstance();
        String packageName = context.getPackageName();
        String appVersion = context.getString(R.string.app_version);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String numberVersion = String.valueOf(Build.VERSION.SDK_INT);
        String resolution = DeviceUtil2.getScreenWidth(context) + "*" + DeviceUtil2.getScreenHeight(context);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.init(context);
        Uri.Builder buildUpon = Uri.parse("http://rtb.adserver.example/b/").buildUpon();
        buildUpon.appendQueryParameter("version", "1.0");
        buildUpon.appendQueryParameter("bundle", packageName);
        buildUpon.appendQueryParameter("bver", appVersion);
        buildUpon.appendQueryParameter("app_id", "YOUR_APP_ID");
        buildUpon.appendQueryParameter("slotid", "YOUR_SLOT_ID");
        buildUpon.appendQueryParameter("lang", "zh_CN");
        buildUpon.appendQueryParameter("timestamp", timestamp);
        buildUpon.appendQueryParameter("platform", "android");
        buildUpon.appendQueryParameter("osv", numberVersion);
        buildUpon.appendQueryParameter("resolution", resolution);
        buildUpon.appendQueryParameter("dpi", String.valueOf(deviceInfo.dpi));
        buildUpon.appendQueryParameter("dip", String.valueOf(deviceInfo.dip));
        buildUpon.appendQueryParameter("aid", deviceInfo.android_id);
        buildUpon.appendQueryParameter("md5aid", deviceInfo.android_id_md5);
        buildUpon.appendQueryParameter("adn", "10");
        buildUpon.appendQueryParameter("format", "json");
        buildUpon.appendQueryParameter("publisherid", "YOUR_PUBLISHER_ID");
        buildUpon.appendQueryParameter("tzone", deviceInfo.tzone);
        buildUpon.appendQueryParameter("nt", deviceInfo.network_type);
        buildUpon.appendQueryParameter("model", deviceInfo.model);
        buildUpon.appendQueryParameter("brand", deviceInfo.brand);
        buildUpon.appendQueryParameter("imei", deviceInfo.imei);
        buildUpon.appendQueryParameter("mnc", deviceInfo.mnc);
        buildUpon.appendQueryParameter("mcc", deviceInfo.mcc);
        String url = buildUpon.toString();
        String str3 = TAG;
        PerfLogger.log();
        HashMap<String, String> hashMap = new HashMap<>();
        if(!TextUtils.isEmpty(userAgent)){
            hashMap.put("User-Agent",userAgent);
        }
        try {
            return NetworkUtil.get(url, hashMap);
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
        String str = TAG;
        PerfLogger.log();
        List<AdData> list = (List) JSONUtil.getGson().fromJson(new JSONObject(response).getString("ads"), new TypeToken<List<AdData>>() {}.getType());
        List<AdData> arrayList = new ArrayList<>();
        if (list != null) {
            for (AdData adData : list) {
                if (adData.adtype == 5) {
                    arrayList.add(adData);
                }
            }
        }
        return arrayList;
    }

    public void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }
}
