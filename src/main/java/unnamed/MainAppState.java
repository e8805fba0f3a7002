package unnamed;

import android.content.Context;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The popularize items of each server type (cn, en) as the push server last sent them; the best
 * one is the first whose file is downloaded.
 */
public final class MainAppState {
    private static MainAppState instance;
    private final BannerPromotionCardPush store = new BannerPromotionCardPush();
    private final Map<String, List<PushBean>> beans = new HashMap<>();

    public static synchronized MainAppState getInstance(Context context) {
        if (instance == null) {
            instance = new MainAppState();
        }
        return instance;
    }

    /** Reads the kept items of the server type again. */
    public synchronized void refresh(String serverType) {
        List<PushBean> kept = store.loadBeans(serverType);
        beans.put(serverType, kept == null ? new ArrayList<PushBean>() : kept);
    }

    public synchronized PushBean getBestBean(String serverType) {
        List<PushBean> list = beans.get(serverType);
        for (PushBean bean : list == null ? new ArrayList<PushBean>() : list) {
            if (bean.remark != null && PushHelper.isFileDownloaded(bean, store.getType(), false)) {
                return bean;
            }
        }
        return null;
    }

    String getType() {
        return store.getType();
    }
}
