/*
 * Stores push state for the fixed type string from getType in PrefManager's SP preferences, and is
 * the store PushManager uses. Version and last request time use one key each and ignore the cn
 * flag; bean lists are keyed by a fixed prefix plus serverType under one sub-key. setCacheHint
 * stores nothing and getCacheTimeout is 0.
 */
package unnamed;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;

public final class PushStore2 extends PushStore {
    @Override
    public final void saveVersion(int version, boolean cn) {
        PrefManager.get(PrefManager.PrefType.SP).putInt(PrefKey.PUSH_DOC_BOTTOM_AD_MAX_VERSION, version);
    }

    @Override
    public final void setLastRequestTime(long timeInMillis) {
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.PUSH_DOC_BOTTOM_AD_LAST_REQUEST_TIME, timeInMillis);
    }

    @Override
    public final void setCacheHint(long timeInMillis) {
    }

    @Override
    public final long getLastRequestTime() {
        // Returns 0 when never saved, which DailyCheckTask treats as overdue.
        return PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.PUSH_DOC_BOTTOM_AD_LAST_REQUEST_TIME, 0L);
    }

    @Override
    public final long getCacheTimeout() {
        return 0;
    }

    @Override
    public final void saveBeans(ArrayList<PushBean> beans, String serverType) {
        String key = "wps_push_info".concat(serverType);
        PrefManager.get(PrefManager.PrefType.SP).putList(key, "doc_bottom_ad_key", beans);
    }

    @Override
    public final String getType() {
        return "doc_bottom_ad";
    }

    @Override
    public final int getVersion(boolean cn) {
        return PrefManager.get(PrefManager.PrefType.SP).getInt(PrefKey.PUSH_DOC_BOTTOM_AD_MAX_VERSION, 0);
    }

    @Override
    public final ArrayList<PushBean> loadBeans(String serverType) {
        return PrefManager.get(PrefManager.PrefType.SP).getList("wps_push_info".concat(serverType), "doc_bottom_ad_key");
    }
}
