/*
 * Picks the best stored promotion item for the current server type, decodes its picture from the
 * downloaded file and publishes it to PopularizeCache. It then fetches the server's items and
 * their files on a background thread. Each load shows only what earlier background runs saved, so
 * fresh items appear on a later load.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the popularize item to show: the best kept one, with its picture, goes to
 * PopularizeCache; then the server's items and their files are fetched in the background for the
 * next load.
 */
public final class PopularizeLoader {
    private final Context mContext;

    private PopularizeLoader(Context context) {
        this.mContext = context;
    }

    public static PopularizeLoader getInstance(Context context) {
        return new PopularizeLoader(context);
    }

    public void load() {
        final boolean cn = PushHelper.isCn();
        final String serverType = PushHelper.getServerType(cn);
        MainAppState state = MainAppState.getInstance(mContext);
        state.refresh(serverType);
        PushBean bean = state.getBestBean(serverType);
        PushBeanBitmap item = null;
        if (bean != null) {
            item = new PushBeanBitmap();
            item.pushBean = bean;
            // decodeFile gives null when the file is missing or unreadable, so an item can have no
            // picture.
            item.mBitmap = BitmapFactory.decodeFile(PushHelper.getFilePath(bean.url, state.getType(), serverType));
        }
        // A null item clears whatever an earlier load left in the cache.
        PopularizeCache.setCurrent(item);
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BannerPromotionCardPush store = new BannerPromotionCardPush();
                    List<PushBean> fresh = store.fetchPreDownloads(cn);
                    store.saveBeans(new ArrayList<>(fresh), serverType);
                    new BeanDownloader(store.getType()).addAll(fresh).run();
                } catch (Exception e) {
                    PerfLogger.error();
                }
            }
        });
    }
}
