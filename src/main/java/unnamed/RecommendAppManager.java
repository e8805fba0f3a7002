/*
 * Keeps the local list of recommended-app push beans for the current server type, together with
 * the files they need. scheduleExpireCheck queues ExpireCheckTask, which queues RefreshTask when
 * more than a day has passed since the last request. RefreshTask fetches beans, keeps those meant
 * for this device type, queues their downloads and merges them into the stored list. getValidBeans
 * returns the stored beans in effect now, latest start first. It re-queues downloads for beans
 * with missing files and removes expired beans, and beans whose start is not before their end,
 * along with their cached image and APK files.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendAppManager {

    private static RecommendAppManager instance;
    private Context mContext;
    private static final String TAG = null;
    /**
     * One download task object for all requests; beans queued later join the same pending list.
     */
    private PushFileDownloadTask downloader;
    private RecommendAppStore store;
    private ExpireCheckTask expireCheckTask = new ExpireCheckTask();
    private RefreshTask refreshTask = new RefreshTask();
    private File downloadDir = new File(OfficeApp.getInstance().getPathStorage().getApkDownloadPath());

    private RecommendAppManager(Context context) {
        mContext = context;
        store = new RecommendAppStore();
        downloader = new PushFileDownloadTask(store.getType());
    }

    /**
     * Double-checked creation. The Context of the first caller is kept for the life of the
     * instance.
     */
    public static RecommendAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendAppManager.class) {
                if (instance == null) {
                    instance = new RecommendAppManager(context);
                }
            }
        }
        return instance;
    }

    final class RefreshTask implements TaskScheduler2.TaskListener {

        @Override
        public void run() {
            try {
                List<PushBean> beans = store.fetchPreDownloads(PushHelper.isCn());
                List<PushBean> deviceBeans = new ArrayList<>();
                if (beans != null) {
                    boolean isPhone = DeviceUtil2.isPhone(mContext);
                    for (PushBean bean : beans) {
                        // On a phone only phone beans pass, and on a tablet only pad or tablet
                        // beans. Beans with an empty device field pass on both, so a tablet bean
                        // is dropped on a phone.
                        if (isPhone && "phone".equals(bean.remark.device)) {
                            deviceBeans.add(bean);
                        } else if (!isPhone && ("pad".equals(bean.remark.device) ||
                                "tablet".equals(bean.remark.device))) {
                            deviceBeans.add(bean);
                        } else if (PathUtil.isEmpty(bean.remark.device)) {
                            deviceBeans.add(bean);
                        }
                    }
                }
                PushHelper.filterBeans(deviceBeans);
                int targetVersion = 0;
                // 更新最后请求时间
                store.setLastRequestTime(System.currentTimeMillis());
                // Downloads are queued before the merge. getValidBeans shows a new bean only once
                // both of its files exist.
                downloader.addBeans(deviceBeans);
                TaskScheduler2.getInstance().addTask(downloader);
                // Starts from the currently valid stored beans, so expired ones are dropped from
                // the saved list. Fetched beans are appended unless already present.
                ArrayList<PushBean> cachedBeans = getValidBeans();
                for (PushBean bean : deviceBeans) {
                    // The highest version among the fetched beans: versions 3, 7 and 5 give 7,
                    // which is saved only if it is above the stored version.
                    targetVersion = Math.max(targetVersion, bean.version);
                    if (!cachedBeans.contains(bean)) {
                        cachedBeans.add(bean);
                    }
                }
                if (store.getVersion(PushHelper.isCn()) < targetVersion) {
                    store.saveVersion(targetVersion, PushHelper.isCn());
                }
                store.saveBeans(cachedBeans, PushHelper.getServerType(PushHelper.isCn()));
            } catch (Exception e) {
                String tag = TAG;
                Log.error();
                Log.e(tag, "refresh failed", e);
            }
        }

        @Override
        public boolean isIdleTask() {
            return true;
        }
    }

    public void scheduleExpireCheck() {
        if (PushHelper.canRequest(mContext)) {
            TaskScheduler2.getInstance().addTask(expireCheckTask);
        }
    }

    public ArrayList<PushBean> getValidBeans() {
        final String lang = PushHelper.getServerType(PushHelper.isCn());
        ArrayList<PushBean> storedBeans = store.loadBeans(lang);
        ArrayList<PushBean> validBeans = new ArrayList<>();
        if (storedBeans == null) {
            return validBeans;
        }
        Collections.sort(storedBeans, new Comparator<PushBean>() {
            @Override
            public int compare(PushBean lhs, PushBean rhs) {
                final long rhsTime = TimeUtils.getTimeOrDefault(rhs.remark.effected, rhs.effected * 1000L);
                final long lhsTime = TimeUtils.getTimeOrDefault(lhs.remark.effected, lhs.effected * 1000L);
                // Sorts in descending order of start time: a later rhs returns 1, so the beans
                // that took effect most recently come first. The start time comes from
                // remark.effected, with bean.effected seconds times 1000 as the default.
                return rhsTime == lhsTime ? 0 : (rhsTime > lhsTime ? 1 : -1);
            }
        });
        for (PushBean bean : storedBeans) {
            boolean shouldDelete = false;
            boolean available = false;
            long validStartTime = TimeUtils.getTimeOrDefault(bean.remark.effected, bean.effected * 1000L);
            // With no expiry, the end defaults to Long.MAX_VALUE, so the bean never expires.
            long validEndTime = TimeUtils.getTimeOrDefault(bean.remark.expired, Long.MAX_VALUE);
            // A start at or after the end can never be in effect, so the bean is deleted.
            if (validStartTime >= validEndTime) {
                shouldDelete = true;
            } else {
                long current = System.currentTimeMillis();
                if (validStartTime <= current && current <= validEndTime) {
                    available = true;
                } else if (current > validEndTime) {
                    shouldDelete = true;
                }
            }
            // Beans without a headline or an item are hidden, but they are deleted only if they
            // have also expired.
            available = available && null != bean.remark.headline && null != bean.remark.item;
            if (available) {
                boolean contentReady = PushHelper.isFileDownloaded(bean, store.getType(), false);
                boolean iconReady = PushHelper.isIconDownloaded(bean, store.getType(), false);
                available = contentReady && iconReady;
                // Missing files put the bean back in the download queue. The bean appears on a
                // later call once both files exist.
                if (!available) {
                    downloader.addBean(bean);
                    TaskScheduler2.getInstance().addTask(downloader);
                }
            }
            if (available) {
                validBeans.add(bean);
            } else if (shouldDelete) {
                cleanupBean(bean);
            }
        }
        return validBeans;
    }

    final class ExpireCheckTask implements TaskScheduler2.TaskListener {
        @Override
        public void run() {
            long lastRequestTime = store.getLastRequestTime();
            long now = System.currentTimeMillis();
            // 1000 * 60 * 60 * 24 is 86,400,000 ms, or 24 hours. A last request time of 0 always
            // counts as overdue.
            if (now - lastRequestTime > 1000 * 60 * 60 * 24) {
                TaskScheduler2.getInstance().addTask(refreshTask);
            }
        }
        @Override
        public boolean isIdleTask() {
            return true;
        }
    }

    /**
     * Removes the bean from the store and deletes its cached image, plus any downloaded APK or
     * partial .apk.tmp named after remark.activity.
     */
    private void cleanupBean(PushBean bean) {
        store.removeBean(bean);
        PushHelper.deleteCachedFile(bean.remark.imageUrl, store.getType(), bean.serverType);
        if (downloadDir.exists()) {
            File apkFile = new File(downloadDir, bean.remark.activity + ".apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
            File apkTmpFile = new File(downloadDir, bean.remark.activity + ".apk.tmp");
            if (apkTmpFile.exists()) {
                apkTmpFile.delete();
            }
        }
    }
}
