package unnamed;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;

public final class PushStore2 extends PushStore {
    @Override
    public final void saveVersion(int i, boolean z) {
        PrefManager.get(PrefManager.PrefType.SP).putInt(PrefKey.PUSH_DOC_BOTTOM_AD_MAX_VERSION, i);
    }

    @Override
    public final void setLastRequestTime(long j) {
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.PUSH_DOC_BOTTOM_AD_LAST_REQUEST_TIME, j);
    }

    @Override
    public final void setCacheHint(long j) {
    }

    @Override
    public final long getLastRequestTime() {
        return PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.PUSH_DOC_BOTTOM_AD_LAST_REQUEST_TIME, 0L);
    }

    @Override
    public final long getCacheTimeout() {
        return 0;
    }

    @Override
    public final void saveBeans(ArrayList<PushBean> arrayList, String str) {
        String str2 = "wps_push_info".concat(str);
        PrefManager.get(PrefManager.PrefType.SP).putList(str2, "doc_bottom_ad_key", arrayList);
    }

    @Override
    public final String getType() {
        return "doc_bottom_ad";
    }

    @Override
    public final int getVersion(boolean z) {
        return PrefManager.get(PrefManager.PrefType.SP).getInt(PrefKey.PUSH_DOC_BOTTOM_AD_MAX_VERSION, 0);
    }

    @Override
    public final ArrayList<PushBean> loadBeans(String str) {
        return PrefManager.get(PrefManager.PrefType.SP).getList("wps_push_info".concat(str), "doc_bottom_ad_key");
    }
}
