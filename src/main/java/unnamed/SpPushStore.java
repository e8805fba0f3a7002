/*
 * Keeps push store data in shared preferences: saved versions per region in the same file as the
 * show counters, and the package list and last request time through PrefManager. The cached list
 * is stored under a key that includes the server type, so each server type has its own list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;

@SuppressLint({"WorldReadableFiles"})
public final class SpPushStore extends PushStore {
    public SpPushStore() {
    }

    @Override
    public final void saveVersion(int version, boolean cn) {
        // Same file and mode as the show counters, so versions and counters sit side by side.
        SharedPreferences sp = OfficeApp.getInstance()
                .getSharedPreferences("push_backkey_file",
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One version per region, under separate CN and EN keys.
        editor.putInt(cn ? "push_backkey_cn" : "push_backkey_en", version);
        editor.commit();
    }

    @Override
    public final void setLastRequestTime(long timeInMillis) {
        // Read back by getLastRequestTime for the four-hour refresh check.
        PrefManager.get(PrefManager.PrefType.SP)
                .putLong(PrefKey.PUSH_BACKKEY_AD_LAST_REQUEST_TIME,
                        timeInMillis);
    }

    @Override
    public final void setCacheHint(long time) {
    }

    @Override
    public final long getLastRequestTime() {
        return PrefManager.get(
                PrefManager.PrefType.SP)
                .getLong(PrefKey.PUSH_BACKKEY_AD_LAST_REQUEST_TIME,
                        0L);
    }

    @Override
    public final long getCacheTimeout() {
        return 0L;
    }

    @Override
    public final void saveBeans(ArrayList<PushBean> beans, String serverType) {
        // The key prefix is joined with serverType, so each server type has its own list.
        PrefManager.get(PrefManager.PrefType.SP)
                .putList("wps_push_info".concat(serverType),
                        "doc_exit_ad_key",
                        beans);
    }

    @Override
    public final String getType() {
        // Sent to the server as type and passed to the downloader as its file type.
        return "doc_exit_ad";
    }

    @SuppressLint({"WorldReadableFiles"})
    @Override
    public final int getVersion(boolean isCn) {
        SharedPreferences sp = OfficeApp.getInstance()
                .getSharedPreferences("push_backkey_file",
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        // 0 when unset, which makes the refresh keep every fetched version.
        return sp.getInt(isCn ? "push_backkey_cn" : "push_backkey_en",
                0);
    }

    @Override
    public final ArrayList<PushBean> loadBeans(String serverType) {
        // May return null when nothing is stored; the manager's getCachedPushBeans turns that into
        // an empty list.
        return PrefManager.get(
                PrefManager.PrefType.SP)
                .getList("wps_push_info".concat(serverType),
                        "doc_exit_ad_key");
    }
}
