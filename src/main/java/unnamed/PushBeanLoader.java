package unnamed;

import android.content.Context;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.v2.splash.NewSplahPushBean;
import cn.norvavio.util.JSONUtil;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the splashes that the push server hands out (type "splash", or "third_splash" for a start
 * from a push message) and picks the one to show: the first kept one. With none kept it asks the
 * server in the background, so the next start has one. A splash that showed asks the server again
 * for the next start; its show count is kept across those updates.
 */
public final class PushBeanLoader {
    private static final String GROUP = "splash_push";
    private final Context mContext;
    /** Whether the splashes are those of a start from a push message; set by loadBean. */
    private boolean third;

    private PushBeanLoader(Context context) {
        this.mContext = context;
    }

    public static PushBeanLoader create(Context context) {
        return new PushBeanLoader(context);
    }

    private static String typeOf(boolean third) {
        return third ? "third_splash" : "splash";
    }

    private static ArrayList<NewSplahPushBean> cached(boolean third) {
        ArrayList<NewSplahPushBean> beans = PrefManager.get(PrefManager.PrefType.SP).getList(GROUP, typeOf(third));
        return beans == null ? new ArrayList<NewSplahPushBean>() : beans;
    }

    public NewSplahPushBean loadBean(final boolean third) {
        this.third = third;
        ArrayList<NewSplahPushBean> beans = cached(third);
        if (beans.isEmpty()) {
            BackgroundExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    refresh(third);
                }
            });
            return null;
        }
        return beans.get(0);
    }

    /** Downloads the splash's picture when it is not there yet (on the caller's thread). */
    public void prepare(NewSplahPushBean bean) {
        if (bean != null && !bean.isDownloaded()) {
            DownloadQueue queue = new DownloadQueue(DownloadQueue.NetworkPolicy.ALWAYS, 3);
            queue.setListener(new SplashCdnListener(mContext));
            queue.add(bean).run();
        }
    }

    /** Keeps the splash's show count. */
    public void markShown(NewSplahPushBean bean) {
        ArrayList<NewSplahPushBean> beans = cached(third);
        for (NewSplahPushBean kept : beans) {
            if (kept._name != null && kept._name.equals(bean._name)) {
                kept.shown = bean.shown;
            }
        }
        PrefManager.get(PrefManager.PrefType.SP).putList(GROUP, typeOf(third), beans);
    }

    /** After a splash showed: asks the server for the splashes of the next start. */
    public void finish(NewSplahPushBean bean) {
        refresh(third);
    }

    public void clearCache() {
        PrefManager.get(PrefManager.PrefType.SP).putList(GROUP, typeOf(third), new ArrayList<NewSplahPushBean>());
    }

    /** Replaces the kept splashes of the type by the server's, keeping the show counts. */
    private synchronized void refresh(boolean third) {
        try {
            Uri.Builder builder = Uri.parse(mContext.getString(PushHelper.isCn() ? R.string.push_server_url_cn : R.string.push_server_url_en))
                    .buildUpon().appendPath("pre_download");
            builder.appendQueryParameter("dist", OfficeApp.getInstance().getChannel());
            builder.appendQueryParameter("platform", "android");
            builder.appendQueryParameter("type", typeOf(third));
            JSONObject json = new JSONObject(NetworkUtil.get(builder.toString(), null));
            List<NewSplahPushBean> fresh = JSONUtil.getGson().fromJson(json.getString("pre_downloads"),
                    new TypeToken<List<NewSplahPushBean>>() {
                    }.getType());
            ArrayList<NewSplahPushBean> beans = new ArrayList<>();
            for (NewSplahPushBean bean : fresh) {
                for (NewSplahPushBean kept : cached(third)) {
                    if (kept._name != null && kept._name.equals(bean._name)) {
                        bean.shown = kept.shown;
                    }
                }
                beans.add(bean);
            }
            PrefManager.get(PrefManager.PrefType.SP).putList(GROUP, typeOf(third), beans);
        } catch (Exception e) {
            PerfLogger.error();
        }
    }
}
