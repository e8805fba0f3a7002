/*
 * Requests one ad over HTTP and reports its impressions. fetchAd calls fetchAds, which builds the
 * query from a new DeviceInfo with an adjusted screen size plus the ad type, and then parses the
 * JSON reply into AdItem objects with Gson. reportImpression sends a separate tracking GET from a
 * Runnable. The userAgent set by setUserAgent is the only shared state, and both requests read it.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.info.DeviceInfo;
import cn.norvavio.util.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public final class AdClient {
    public static final String TAG = null;

    private String userAgent;

    /**
     * Returns the raw response body, or null when building the URL or the GET throws.
     */
    private String fetchAds(int type) {
        OfficeApp context = OfficeApp.getInstance();
        int width = DeviceUtil2.getScreenWidth(context);
        int height = DeviceUtil2.getScreenHeight(context);

        DeviceInfo info = new DeviceInfo();
        info.init(context);

        if (!TextUtils.isEmpty(this.userAgent)) {
            info.setUserAgent(this.userAgent);
        }

        // On tablets the longer side becomes the width in either orientation, minus a 100-dip
        // strip; e.g. 1200x1920 with dip 1.5 gives 1920-150 = 1770 by 1200.
        if (DeviceUtil2.isPad(context)) {
            int widthPixels = Math.max(width, height);
            int heightPixels = Math.min(height, width);
            int sidebarWidth = (int) (100 * info.dip);
            info.setScreenSize(widthPixels - sidebarWidth, heightPixels);
        } else {
            // Phones report a fixed size in dip instead of the real screen: with dip 2.0 that is
            // 1320x880, or 1000x664 on small screens.
            int widthInDip = 660;
            int heightInDip = 440;
            if (DeviceUtil2.isSmallScreen(context)) {
                widthInDip = 500;
                heightInDip = 332;
            }
            info.setScreenSize((int) (widthInDip * info.dip), (int) (heightInDip * info.dip));
        }

        try {
            String query = info.toQueryString();
            Uri uri = Uri.parse("http://ads.example/ad");
            Uri.Builder builder = uri.buildUpon();
            // encodedQuery replaces the base URI's query with DeviceInfo's string as it is, so
            // that string must already be encoded; ad_type is then appended and encoded by the
            // builder.
            builder.encodedQuery(query);
            builder.appendQueryParameter("ad_type", String.valueOf(type));
            String result_key_times = TAG;
            String result_value_url = builder.toString();
            PerfLogger.log();

            String result_key_url = TAG;
            PerfLogger.log();

            return NetworkUtil.get(builder.toString(), null);
        } catch (IOException io_e) {
            io_e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 广告显示
     */
    public void reportImpression(final String adFrom, final int adType) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url_show = "http://ads.example/show_track";
                Uri uri = Uri.parse(url_show);
                Uri.Builder builder = uri.buildUpon();

                // DeviceInfo and userAgent are read when the Runnable runs, so a setUserAgent call
                // made before that point is still used.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.init(OfficeApp.getInstance());
                if (!TextUtils.isEmpty(userAgent)) {
                    deviceInfo.setUserAgent(userAgent);
                }

                builder.appendQueryParameter("ad_type", String.valueOf(adType));
                // String.valueOf turns a null adFrom into the text null.
                builder.appendQueryParameter("ad_from", String.valueOf(adFrom));
                builder.appendQueryParameter("channel", deviceInfo.channel);
                builder.appendQueryParameter("version", deviceInfo.app_version);
                builder.appendQueryParameter("brand", deviceInfo.brand);
                String timeZoneOffset = String.valueOf(deviceInfo.tzone_offset);
                builder.appendQueryParameter("tzone_offset", timeZoneOffset);
                String addUrl = builder.toString();

                try {
                    NetworkUtil.get(addUrl, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @return AdItem or null if not fetched
     */
    public AdItem fetchAd(int adType) throws Exception {
        String json = fetchAds(adType);
        // No response means no ad; parsing errors below are thrown to the caller.
        if (json == null) {
            return null;
        }

        String result_key_times = TAG;
        PerfLogger.log();

        JSONObject jobj = new JSONObject(json);
        // getString throws JSONException when err or ads is missing, so the reply must contain
        // both; a non-empty err yields null.
        if (!TextUtils.isEmpty(jobj.getString("err"))) {
            return null;
        }
        String ads = jobj.getString("ads");
        Gson gson = JSONUtil.getGson();

        // The ads value is itself a JSON array string; only its first element is used, and a null
        // or empty list gives null.
        List<AdItem> list = gson.fromJson(ads, new TypeToken<List<AdItem>>() {
        }.getType());

        AdItem adItem = null;
        if (list != null && list.size() > 0) {
            adItem = list.get(0);
        }
        return adItem;
    }
}
