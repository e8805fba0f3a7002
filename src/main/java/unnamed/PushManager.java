/*
 * Picks which cached push item to show and keeps the cache in step with the server. getInstance
 * returns one shared manager; start queues DailyCheckTask, which queues SyncTask once more than 24
 * hours have passed since the last recorded request. SyncTask fetches beans, merges them into the
 * stored list and queues their images on the shared BeanDownloader. pickActiveBean chooses the
 * newest bean with a ready image whose time window covers now, discarding expired ones.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PushManager {
    private static final String TAG = null;
    /**
     * volatile plus the synchronized re-check in getInstance keeps other threads from seeing a
     * half-built instance; only the first call's Context is kept.
     */
    private static volatile PushManager instance;
    private Context mContext;
    private PushStore2 pushStore;
    private DailyCheckTask dailyCheckTask = new DailyCheckTask();
    private SyncTask syncTask = new SyncTask();
    private BeanDownloader downloadQueue;

    private PushManager(Context mContext) {
        this.mContext = mContext;
        this.pushStore = new PushStore2();
    }

    public static PushManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(mContext);
                }
            }
        }
        return instance;
    }

    private ArrayList<PushBean> getCachedBeans() {
        String suffix = PushHelper.getServerType(PushHelper.isCn());
        ArrayList<PushBean> beans = this.pushStore.loadBeans(suffix);
        if (beans == null) {
            beans = new ArrayList<>();
        }
        return beans;
    }

    /**
     * Created lazily and reused, so beans from SyncTask and pickActiveBean share one queue.
     */
    private BeanDownloader getDownloadQueue() {
        if (this.downloadQueue == null) {
            this.downloadQueue = new BeanDownloader(this.pushStore.getType());
        }
        return this.downloadQueue;
    }

    /***
     * 抛弃到掉该节点，从缓存中删除本地图和本地节点
     */
    private void discardBean(PushBean pushBean) {
        // Changes the store and deletes the cached image, not the in-memory list in
        // pickActiveBean, so its loop indexes stay valid.
        this.pushStore.removeBean(pushBean);
        PushHelper.deleteCachedFile(pushBean.remark.imageUrl, this.pushStore.getType(), pushBean.serverType);
    }

    public final PushBean pickActiveBean() {
        PushBean pushBean = null;

        try {
            ArrayList<PushBean> cachedBeans = getCachedBeans();
            // 先按生效时间从晚到早排个序

            Collections.sort(cachedBeans, new Comparator<PushBean>() {
                @Override
                public int compare(PushBean bean1, PushBean bean2) {
                    // Descending order, later effective time first. Effective time is
                    // TimeUtils.getTimeOrDefault of remark.effected with effected seconds times
                    // 1000 as default; defaults from 200 s and 100 s give 200000 and 100000.
                    long effected2 = TimeUtils.getTimeOrDefault(bean2.remark.effected, bean2.effected * 1000L);
                    long effected = TimeUtils.getTimeOrDefault(bean1.remark.effected, bean1.effected * 1000L);
                    if (effected2 == effected) {
                        return 0;
                    }
                    return effected2 > effected ? 1 : -1;
                }
            });
            int activeFlag = 0;
            int i;
            for (i = 0; i < cachedBeans.size(); i++) {
                PushBean candidate = cachedBeans.get(i);
                String imageUrl = candidate.remark.imageUrl;
                String imageUrlMd5 = candidate.remark.imageUrlMd5;
                String serverType = candidate.serverType;
                // An unready bean is queued for download and skipped now, so it can be chosen on a
                // later call.
                if (PushHelper.isImageReady(imageUrl, imageUrlMd5, this.pushStore.getType(), serverType)) {
                    long effectiveTime = TimeUtils.getTimeOrDefault(candidate.remark.effected, candidate.effected * 1000L);
                    long expireTime = TimeUtils.getTimeOrDefault(candidate.remark.expired, Long.MAX_VALUE);
                    // An inverted window or one already past is discarded; a bean not yet in
                    // effect is skipped; otherwise it is chosen, the newest valid bean given the
                    // sort.
                    if(effectiveTime >= expireTime){
                        discardBean(candidate);
                        activeFlag = 0;
                    }else{
                        long currentTimeMillis = System.currentTimeMillis();
                        if(effectiveTime > currentTimeMillis){
                            activeFlag = 0;
                        }else{
                            if(currentTimeMillis > expireTime){
                                discardBean(candidate);
                                activeFlag = 0;
                            }else{
                                activeFlag = 1;
                            }
                        }
                    }
                    if (activeFlag != 0) {
                        pushBean = candidate;
                        break;
                    }
                } else {
                    getDownloadQueue().add(candidate);
                    TaskScheduler2.getInstance().addTask(getDownloadQueue());
                }
            }
            // 清理排在选中节点之后且已失效的节点
            for(int j = i + 1; j < cachedBeans.size(); j++){

                // After a break, i is the chosen index and only older beans are cleaned; if none
                // was chosen, i equals the size and nothing runs.
                PushBean laterBean = cachedBeans.get(j);

                long effected = TimeUtils.getTimeOrDefault(laterBean.remark.effected, laterBean.effected * 1000L);
                long expireTime = TimeUtils.getTimeOrDefault(laterBean.remark.expired, Long.MAX_VALUE);
                if (effected >= expireTime) {
                    discardBean(laterBean);
                }
                if (System.currentTimeMillis() > expireTime) {
                    discardBean(laterBean);
                }
            }


        } catch (Exception e) {
            // Any exception yields null, the same result as when nothing is active.
            Log.error();
            pushBean = null;
        }
        return pushBean;
    }

    public final void start() {
        if (PushHelper.canRequest(this.mContext)) {
            TaskScheduler2.getInstance().addTask(this.dailyCheckTask);
        }
    }

    /***
     * 同步后台push信息的任务（检查一段时间内是否有更新，如果有会将本地缓存的节点更新和下载新图）
     */
    final class SyncTask implements TaskScheduler2.TaskListener {
        SyncTask() {
        }

        @Override
        public final boolean isIdleTask() {
            return true;
        }

        @Override
        public final void run() {
            try {
                // The last request time is saved only after fetch and filterBeans succeed, so a
                // failed fetch leaves the old time and the next daily check retries.
                List<PushBean> beansOnServer = pushStore.fetchPreDownloads(PushHelper.isCn());
                PushHelper.filterBeans(beansOnServer);
                pushStore.setLastRequestTime(System.currentTimeMillis());
                getDownloadQueue().addAll(beansOnServer);
                TaskScheduler2.getInstance().addTask(getDownloadQueue());
                // Server beans not already present by equals are appended; versions 3 and 7 make
                // maxVersion 7, saved only if the stored version is lower.
                ArrayList<PushBean> cachedBeans = getCachedBeans();
                int maxVersion = 0;
                if (beansOnServer != null) {
                    Iterator<PushBean> it = beansOnServer.iterator();
                    while (it.hasNext()) {
                        PushBean next = it.next();
                        maxVersion = Math.max(maxVersion, next.version);
                        if (!cachedBeans.contains(next)) {
                            cachedBeans.add(next);
                        }
                    }
                }
                if (pushStore.getVersion(PushHelper.isCn()) < maxVersion) {
                    pushStore.saveVersion(maxVersion, PushHelper.isCn());
                }
                pushStore.saveBeans(cachedBeans, PushHelper.getServerType(PushHelper.isCn()));
            } catch (Exception e) {
                Log.error();
            }
        }
    }

    /***
     * 尝试检查是否超过24小时
     */
    final class DailyCheckTask implements TaskScheduler2.TaskListener {
        DailyCheckTask() {
        }

        @Override
        public final boolean isIdleTask() {
            return true;
        }

        @Override
        public final void run() {
            long lastRequestTime = pushStore.getLastRequestTime();
            // 86400000 ms is 24 hours; a never-saved time of 0 makes the first check queue a sync.
            if (System.currentTimeMillis() - lastRequestTime > 86400000L) {
                TaskScheduler2.getInstance().addTask(syncTask);
            }
        }
    }
}
