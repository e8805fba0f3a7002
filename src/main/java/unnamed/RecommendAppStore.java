/*
 * Keeps recommended-app push data in SP preferences: a maximum version, the last request time and
 * the bean list. The isFaq flag is ignored, so one version serves both server types. Bean lists
 * are kept per server type under a key made by appending lang to a fixed prefix.
 */
package unnamed;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;

public final class RecommendAppStore extends PushStore {

    @Override
    public void saveVersion(int newVersion, boolean isFaq) {
        PrefManager.get(PrefManager.PrefType.SP)
                .putInt(PrefKey.PUSH_RECOMMEND_APPS_MAX_VERSION,
                        newVersion);
    }

    @Override
    public void setLastRequestTime(long time) {
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.PUSH_RECOMMEND_APPS_LAST_REQUEST_TIME, time);
    }

    @Override
    public long getLastRequestTime() {
        // Defaults to 0, so a fresh install looks overdue for a refresh.
        return PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.PUSH_RECOMMEND_APPS_LAST_REQUEST_TIME, 0L);
    }

    @Override
    public void saveBeans(ArrayList<PushBean> array, String lang) {
        PrefManager.get(PrefManager.PrefType.SP).putList("wps_push_info".concat(lang), "recommend_apps_key", array);
    }

    @Override
    public String getType() {
        return "recommend_app";
    }

    @Override
    public int getVersion(boolean isFaq) {
        return PrefManager.get(PrefManager.PrefType.SP).getInt( PrefKey.PUSH_RECOMMEND_APPS_MAX_VERSION, 0);
    }

    @Override
    public ArrayList<PushBean> loadBeans(String lang) {
        return PrefManager.get(PrefManager.PrefType.SP).getList("wps_push_info".concat(lang), "recommend_apps_key");
    }

}
