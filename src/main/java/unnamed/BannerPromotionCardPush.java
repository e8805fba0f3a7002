/*
 * Persists the banner promotion card push state in the shared-preferences store reached through
 * PrefManager. It keeps a version per region under separate CN and EN keys, a last request time, a
 * last show time, and a bean list per language. The methods are independent reads and writes. Each
 * getter pairs with the setter that writes the same key, and the numeric getters fall back to 0
 * when nothing is stored.
 */
package unnamed;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;

public final class BannerPromotionCardPush extends PushStore {

    @Override
    public final void saveVersion(int version, boolean isCn) {
        // isCn picks one of two keys, so CN and EN versions are tracked independently; getVersion
        // makes the same choice when reading.
        PrefKey key = isCn ? PrefKey.PUSH_POPULARIZE_CN : PrefKey.PUSH_POPULARIZE_EN;
        PrefManager.get(PrefManager.PrefType.SP).putInt(key, version);
    }

    @Override
    public final void setLastRequestTime(long time) {
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.PUSH_POPULARIZE_LAST_REQUEST_TIME, time);
    }

    @Override
    public final void setCacheHint(long time) {
        // Writes a show timestamp under the key that getCacheTimeout reads, so getCacheTimeout
        // returns this moment rather than a duration.
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.PUSH_POPULARIZE_LAST_SHOW_TIME, time);
    }

    @Override
    public final long getLastRequestTime() {
        return PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.PUSH_POPULARIZE_LAST_REQUEST_TIME, 0L);
    }

    @Override
    public final long getCacheTimeout() {
        return PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.PUSH_POPULARIZE_LAST_SHOW_TIME, 0L);
    }

    @Override
    public final void saveBeans(ArrayList<PushBean> beans, String lang) {
        String key = "banner_promotion_card_key" + lang;
        String logTag = TAG;
        String logMessage = "putLocalPushBeans" + key + ":" + beans.size();
        PerfLogger.log();
        // The list goes into a preference file named by appending lang, under one fixed key;
        // loadBeans reads the same file and key, so each language keeps its own list.
        PrefManager.get(PrefManager.PrefType.SP).putObject("wps_push_info".concat(lang), "banner_promotion_card_key", beans);
    }

    @Override
    public final String getType() {
        return "banner_promotion_card";
    }

    @Override
    public final int getVersion(boolean isCn) {
        PrefKey key = isCn ? PrefKey.PUSH_POPULARIZE_CN : PrefKey.PUSH_POPULARIZE_EN;
        // Returns 0 when no version was ever saved for that region.
        return PrefManager.get(PrefManager.PrefType.SP).getInt(key, 0);
    }

    @Override
    public final ArrayList<PushBean> loadBeans(String lang) {
        String key = "banner_promotion_card_key" + lang;
        String logTag = TAG;
        String logMessage = "getLocalPushBeans" + key;
        PerfLogger.log();
        return PrefManager.get(PrefManager.PrefType.SP).getList("wps_push_info".concat(lang), "banner_promotion_card_key");
    }

}
