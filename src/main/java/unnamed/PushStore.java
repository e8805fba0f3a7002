/*
 * Base for push-package stores: subclasses persist the cached package list, saved versions and
 * last request time, while this class talks to the push server. fetchPreDownloads and
 * requestPermit build the same signed query from channel, locale, platform, type, user id, saved
 * version and app version, and differ only in path and response handling. removeBean and
 * removeBeans change the cache by loading the stored list, editing it and saving it back.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.common.PushBean;
import cn.norvavio.util.JSONUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class PushStore {
    public static String TAG = PushStore.class.getName();

    /**
     * App version string from resources, sent as wpsver and included in the signature.
     */
    protected static String getAppVersion() {
        return OfficeApp.getInstance()
                .getString(R.string.app_version);
    }

    /**
     * Concatenates the same key=value pairs the requests send, in the same order, adds a fixed
     * suffix and returns the MD5 hash. Any change to the query parameters must be matched here.
     */
    private String buildCheckSign(boolean cn) {
        StringBuffer sb = new StringBuffer();
        sb.append("dist=")
                .append(OfficeApp.getInstance()
                        .getChannel())
                .append("&locale")
                .append("=")
                .append(Platform.getLocale())
                .append("&platform")
                .append("=")
                .append("android")
                .append("&type")
                .append("=")
                .append(this.getType())
                .append("&uid")
                .append("=")
                .append(AppConfig.VID)
                .append("&v")
                .append("=")
                .append(this.getVersion(cn))
                .append("&wpsver")
                .append("=")
                .append(getAppVersion())
                .append("cgnxaw5n");
        String result = Md5Util.md5(sb.toString());

        return result;
    }

    /**
     * Server base URL taken from a resource, CN or EN by region.
     */
    private static String getServerUrl(boolean cn) {
        return (cn ? OfficeApp.getInstance().getString(R.string.push_server_url_cn) : OfficeApp.getInstance()
                .getString(R.string.push_server_url_en));
    }

    public abstract void saveVersion(int version, boolean cn);

    public abstract void setLastRequestTime(long timeInMillis);

    /**
     * No-op by default; subclasses may override.
     */
    public void setCacheHint(long timeInMillis) {
    }

    /**
     * Uses the first bean's serverType for the whole list, so all beans are assumed to share it.
     * If the stored list is empty or missing, nothing is saved.
     */
    public final void removeBeans(List<PushBean> beans) {
        if (beans != null && beans.size() != 0) {
            String serverType = beans.get(0).serverType;
            ArrayList<PushBean> localBeans = this.loadBeans(serverType);
            if (localBeans != null && localBeans.size() != 0) {
                localBeans.removeAll(beans);
                this.saveBeans(localBeans, serverType);
            }
        }
    }

    public abstract long getLastRequestTime();

    /**
     * Default of 0 ms; SpPushStore keeps it.
     */
    public long getCacheTimeout() {
        return 0L;
    }

    public abstract void saveBeans(ArrayList<PushBean> beans, String serverType);

    public abstract String getType();

    /**
     * Requests the pre_download list and returns the parsed items, each stamped with the current
     * region's server type. Network and JSON errors are thrown to the caller.
     */
    public final List<PushBean> fetchPreDownloads(boolean cn) throws Exception {
        PerfLogger.log();
        Uri.Builder builder = Uri.parse(getServerUrl(cn))
                .buildUpon();
        builder.appendPath("pre_download");
        builder.appendQueryParameter("dist", OfficeApp.getInstance()
                .getChannel());
        builder.appendQueryParameter("locale", Platform.getLocale());
        builder.appendQueryParameter("platform", "android");
        builder.appendQueryParameter("type", this.getType());
        builder.appendQueryParameter("uid", AppConfig.VID);
        // Sends the saved version so the server can judge what is new; 0 when nothing is saved.
        builder.appendQueryParameter("v", String.valueOf(this.getVersion(cn)));
        builder.appendQueryParameter("wpsver", getAppVersion());
        builder.appendQueryParameter("check", this.buildCheckSign(cn));
        PerfLogger.log();
        String response = NetworkUtil.get(builder.toString(), null);
        PerfLogger.log();
        JSONObject json = new JSONObject(response);
        // pre_downloads is read as a string, then decoded by Gson into PushBean items.
        String preDownloadsStr = json.getString("pre_downloads");
        List<PushBean> results = JSONUtil.getGson()
                .fromJson(preDownloadsStr, new TypeToken<List<PushBean>>() {
                }
                        .getType());
        String serverType = PushHelper.getServerType(cn);
        for (PushBean bean : results) {
            bean.serverType = serverType;
        }
        return results;
    }

    /**
     * Deletes one bean from the list stored under its serverType, matched by equals; an empty or
     * missing stored list is left as it is.
     */
    public final void removeBean(PushBean bean) {
        ArrayList<PushBean> localBeans = this.loadBeans(bean.serverType);
        if (localBeans != null && localBeans.size() != 0) {
            localBeans.remove(bean);
            this.saveBeans(localBeans, bean.serverType);
        }
    }

    public abstract int getVersion(boolean cn);

    /**
     * Asks the server for leave to download. The bundle holds status true for an ok reply;
     * otherwise it also holds the server's time value.
     */
    public final Bundle requestPermit(boolean cn) throws Exception {
        Uri.Builder builder = Uri.parse(getServerUrl(cn))
                .buildUpon();
        builder.appendPath("permit_download");
        builder.appendQueryParameter("dist", OfficeApp.getInstance()
                .getChannel());
        builder.appendQueryParameter("locale", Platform.getLocale());
        builder.appendQueryParameter("platform", "android");
        builder.appendQueryParameter("type", this.getType());
        builder.appendQueryParameter("uid", AppConfig.VID);
        builder.appendQueryParameter("v", String.valueOf(this.getVersion(cn)));
        builder.appendQueryParameter("wpsver", getAppVersion());
        builder.appendQueryParameter("check", this.buildCheckSign(cn));
        PerfLogger.log();
        String response = NetworkUtil.get(builder.toString(), null);
        PerfLogger.log();
        JSONObject json = new JSONObject(response);
        boolean permit = json.getString("status")
                .equals("ok");
        Bundle ret = new Bundle();
        ret.putBoolean("status", permit);
        if (!permit) {
            // getInt throws if a non-ok reply has no time field.
            ret.putInt("time", json.getInt("time"));
        }
        return ret;
    }

    public abstract ArrayList<PushBean> loadBeans(String serverType);
}
