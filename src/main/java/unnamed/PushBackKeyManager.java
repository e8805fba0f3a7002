/*
 * Decides which back-key ad package may be shown, and keeps a local cache of these packages in
 * step with the push server. refreshPushList is the write path: it applies any clean-all marker,
 * filters the fetched list, keeps only the highest version, replaces the cached list with it and
 * queues its download. getPushBeanForAd, getNextPushBean and isAvailable are read paths: they
 * check cached items against time windows and show limits, and delete items that fail. The show
 * counters live in the same preferences file the setters write; recordActualShow increments them,
 * and consumeBean and isDailyLimitReached compare against them. registerCheckTask starts an
 * idle-task chain that refreshes once the last request is over four hours old.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Used as a task itself: run refreshes at once and is not an idle task, unlike the two inner
 * tasks, which are idle.
 */
public final class PushBackKeyManager implements TaskScheduler2.TaskListener {
    private static final String TAG = null;
    /**
     * Process-wide singleton, created by the synchronized getInstance.
     */
    private static PushBackKeyManager instance;
    private PushStore store;
    private PushDownloader downloader;
    private PushRefreshTask refreshTask = new PushRefreshTask();
    private CacheExpiryTask cacheTask = new CacheExpiryTask();
    /**
     * Context from the first getInstance call; later calls pass contexts that are ignored.
     */
    private Context mContext;

    private PushBackKeyManager(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Builds a Date at local midnight of today and returns its toString, so two calls on the same
     * day give equal strings. The result is only compared for equality, so a date stored yesterday
     * never matches today's.
     */
    private static String getTodayDate() {
        Date d = new Date();
        return new Date(d.getYear(), d.getMonth(), d.getDate()).toString();
    }

    /**
     * Only the first ctx is kept; the check and create are synchronized, so concurrent first calls
     * share one instance.
     */
    public final static synchronized PushBackKeyManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new PushBackKeyManager(ctx);
        }

        return instance;
    }

    /**
     * The store kind is chosen once, on first use, by DeviceUtil2.useAltPushStore; it is then kept
     * for the singleton's life.
     */
    private PushStore getStore() {
        if (this.store == null) {
            if (DeviceUtil2.useAltPushStore(this.mContext)) {
                this.store = new AltPushStore();
            } else {
                this.store = new SpPushStore();
            }
        }

        return this.store;
    }

    /**
     * Lazily built with the store's type, the ALWAYS policy and a limit of 3 per day. The empty
     * listener matters: PushDownloader marks a download as a success only when a listener is set.
     */
    private PushDownloader getDownloader() {
        if (this.downloader == null) {
            this.downloader = new PushDownloader(this.getStore()
                    .getType(),
                    PushDownloader.DownloadPolicy.ALWAYS,
                    3);
            this.downloader.setListener(new PushDownloader.DownloadListener2() {
            });
        }

        return this.downloader;
    }

    /**
     * Loads the cached list for the current region's server type; never returns null, so callers
     * may iterate without checks.
     */
    private ArrayList<PushBean> getCachedPushBeans() {
        ArrayList<PushBean> ret = this.getStore()
                .loadBeans(PushHelper.getServerType(PushHelper.isCn()));
        if (ret == null) {
            ret = new ArrayList<PushBean>();
        }

        return ret;
    }

    /**
     * Resets total shows, show date and today's count. An exception stops the remaining resets and
     * is swallowed.
     */
    private void clearBackKeyPrefs() {
        try {
            setActualTimes(0);
            setActualDate("");
            setAdActualTodayCount(0);
        } catch (Exception ex) {
        }
    }

    /**
     * MODE_MULTI_PROCESS is used above API 8; otherwise MODE_PRIVATE. All accessors of
     * this file must use the same mode.
     */
    private static int getActualTimes() {
        // Total shows of the current package since the last reset; 0 when unset.
        return OfficeApp
                .getInstance()
                .getSharedPreferences("push_backkey_file",
                        (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).getInt("push_backkey_actual_times", 0);
    }

    @SuppressLint({"WorldReadableFiles"})
    private static String getActualDate() {
        // Date string written by recordActualShow; the default empty string never equals
        // getTodayDate's output.
        return OfficeApp
                .getInstance()
                .getSharedPreferences("push_backkey_file",
                        (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE)
                .getString("push_backkey_actual_date", "");
    }

    private static int getAdActualTodayCount() {
        // Shows on the stored date; only meaningful while getActualDate equals today.
        return OfficeApp
                .getInstance()
                .getSharedPreferences("push_backkey_file",
                        (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE)
                .getInt("push_backkey_ad_actual_today_count", 0);
    }

    /**
     * Returns the bean while it has shows left, otherwise deletes it from the store with its file
     * and icon and returns null. Example: splashCount 3 with 2 shows recorded returns the bean;
     * with 3 shows it is deleted.
     */
    private PushBean consumeBean(PushBean bean) {
        if (bean.remark.splashCount > 0) {
            if (this.getActualTimes() < bean.remark.splashCount) {
                return bean;
            } else {
                this.getStore().removeBean(bean);
                PushHelper.removeFile(bean, this.getStore()
                        .getType());
                PushHelper.removeIcon(bean, this.getStore()
                        .getType());
            }
        } else {
            // A splashCount of zero or less gives no allowance, so the bean is deleted on first
            // check.
            this.getStore().removeBean(bean);
            PushHelper.removeFile(bean, this.getStore()
                    .getType());
            PushHelper.removeIcon(bean, this.getStore()
                    .getType());
        }

        return null;
    }

    /**
     * True only when a positive countperday is set, the stored date is today and today's count has
     * reached it, e.g. limit 2 with count 2 gives true. Any exception yields false.
     */
    private boolean isDailyLimitReached(PushBean bean) {
        boolean ret = false;

        try {
            // The date check stops a count kept from an earlier day from blocking today.
            if (bean.remark.countperday > 0
                    && getTodayDate().equals(this
                    .getActualDate())) {
                ret = (this.getAdActualTodayCount() >= bean.remark.countperday) ? true : false;
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    /**
     * Unlike the deletes inside consumeBean, this also resets the total show count, so the next
     * package starts from zero.
     */
    private void removeBean(PushBean bean) {
        this.getStore().removeBean(bean);
        PushHelper.removeFile(bean, this.getStore()
                .getType());
        PushHelper.removeIcon(bean, this.getStore()
                .getType());
        this.setActualTimes(0);
    }

    /**
     * commit writes at once, so a following read in this process sees the new value.
     */
    private static void setActualDate(String date) {
        SharedPreferences sp = OfficeApp
                .getInstance()
                .getSharedPreferences("push_backkey_file",
                        (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("push_backkey_actual_date", date);
        editor.commit();
    }

    private static void setActualTimes(int times) {
        SharedPreferences sp = OfficeApp
                .getInstance()
                .getSharedPreferences("push_backkey_file",
                        (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("push_backkey_actual_times", times);
        editor.commit();
    }

    private static void setAdActualTodayCount(int count) {
        SharedPreferences sp = OfficeApp
                .getInstance()
                .getSharedPreferences("push_backkey_file",
                        (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("push_backkey_ad_actual_today_count", count);
        editor.commit();
    }

    @Override
    public final void run() {
        // Runs the refresh on the scheduler's thread, not as an idle task.
        this.refreshPushList();
    }

    @Override
    public final boolean isIdleTask() {
        return false;
    }

    /**
     * Syncs the local cache with the server's pre-download list. Any exception, including a failed
     * fetch, is swallowed and also skips the last-request-time update, so the four-hour check
     * retries sooner.
     */
    public final void refreshPushList() {
        try {
            // Network or JSON errors throw here and end the whole refresh.
            List<PushBean> preDownloadBeans = this.getStore().fetchPreDownloads(PushHelper.isCn());

            if (preDownloadBeans != null && preDownloadBeans.size() > 0) {
                // 获取本地缓存的推送资源
                ArrayList<PushBean> originBeans = getCachedPushBeans();

                // 获取本地保存的资源版本号
                int currentVersion = this.getStore().getVersion(PushHelper.isCn());

                for (PushBean pBean : preDownloadBeans) {
                    // Only an item named clean_all_resource is handled in this loop; every other
                    // item is skipped.
                    if (pBean == null || !pBean.name.equals("clean_all_resource")) {
                        // 不为清空预下载说明书
                        continue;
                    } else {
                        // The clean-all applies once per version: a marker whose version is not
                        // above the saved one only gets removed from the list.
                        if (pBean.version > currentVersion) {
                            // 当前版本为需要清空的版本
                            clearBackKeyPrefs();
                            for (PushBean oldBean : originBeans) {
                                removeBean(oldBean);
                            }
                            this.getStore().saveVersion(pBean.version, PushHelper.isCn());
                        }

                        // 清除预下载说明书
                        preDownloadBeans.remove(pBean);
                        // Leaving right after the remove avoids continuing the for-each over a
                        // list that was just changed, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }

                // 过滤预下载的资源
                PushHelper.filterBeans(preDownloadBeans);

                if (preDownloadBeans != null && preDownloadBeans.size() != 0) {
                    // Walks backwards so removing index i does not shift the items that are still
                    // unvisited.
                    for (int i = preDownloadBeans.size() - 1; i >= 0; i--) {
                        // 移除不可用的资源包
                        if (PushHelper.isInvalid(preDownloadBeans.get(i))) {
                            preDownloadBeans.remove(i);
                        }
                    }
                }

                // 过滤掉版本号不高于本地版本号的资源
                currentVersion = this.getStore()
                        .getVersion(PushHelper.isCn());
                // The version is read again because the marker may have raised it. A saved version
                // of 0 keeps every item; with 5 saved, items 4, 5 and 6 leave only 6.
                for (Iterator<PushBean> iterator = preDownloadBeans.iterator(); iterator.hasNext(); ) {
                    PushBean bean = iterator.next();
                    if (bean != null && currentVersion != 0 && bean.version <= currentVersion) {
                        iterator.remove();
                    }
                }
                if (preDownloadBeans.size() > 1) {
                    // 按版本号从高到低排序
                    Collections.sort(preDownloadBeans, new Comparator<PushBean>() {
                        @Override
                        public int compare(PushBean object1, PushBean object2) {
                            // Subtracts to sort in descending order, e.g. versions 3 and 7 put 7
                            // first.
                            return object2.version - object1.version;
                        }
                    });
                }

                // 只处理版本号最高的资源
                for (PushBean bean : preDownloadBeans) {
                    // 重置缓存文件list和缓存信息
                    clearBackKeyPrefs();

                    // Deletes each old package through the store, which reloads and saves its own
                    // list; the in-memory list is untouched, so it must be cleared as well.
                    if (originBeans.size() > 0) {
                        for (PushBean oldBean : originBeans) {
                            removeBean(oldBean);
                        }

                        originBeans.clear();
                    }

                    // 通过规则过滤后的Push资源作为缓存文件list
                    originBeans.add(bean);
                    // Queues the new package for download, then schedules the shared downloader;
                    // the version and list are saved before the download finishes.
                    this.getDownloader().addAll(originBeans);
                    TaskScheduler2.getInstance().addTask(this.getDownloader());
                    this.getStore().saveVersion(bean.version, PushHelper.isCn());
                    this.getStore().saveBeans(originBeans, PushHelper.getServerType(PushHelper.isCn()));
                    // Only the highest version is used; any other items are dropped.
                    break;
                }
            }

            // Recorded even when nothing new arrived, which restarts the four-hour wait.
            this.getStore().setLastRequestTime(System.currentTimeMillis());
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the first cached package that is valid, downloaded, inside its time window and not
     * out of shows, or null. Items past their end time or with a bad window are deleted, and items
     * not yet downloaded are reported and queued. Nothing is returned unless the back_Ads server
     * switch reports result 0 and status on.
     */
    public final PushBean getPushBeanForAd() {
        ServerParamsUtil.Params backkeyAdParams = ServerParamsUtil.getParams("back_Ads");
        if (backkeyAdParams == null
                || backkeyAdParams.result != 0
                || !("on".equals(backkeyAdParams.status))) {
            return null;
        }

        PushBean ret = null;

        try {
            ArrayList<PushBean> beans = this.getCachedPushBeans();
            // Deletes go through the store, which edits a freshly loaded list, so the list being
            // iterated is never changed.
            for (PushBean bean : beans) {
                if (!PushHelper.isInvalid(bean)) {
                    // 判断资源文件是否已下载
                    if (PushHelper.isFileDownloaded(bean, this.getStore()
                            .getType(), false)) {
                        // 判断有无展示时间段或者展示周期限制
                        boolean isPollSatisfied = true;
                        // When a start or end time string is present, the item shows only if the
                        // check below passes. If both strings fail to parse, the item stays
                        // unshown and is kept.
                        if (bean.remark.effected != null || bean.remark.expired != null) {
                            isPollSatisfied = false;
                            Date dateStart = null;
                            if (bean.remark.effected != null) {
                                dateStart = TimeUtils.parseDate(bean.remark.effected, "yyyy-MM-dd HH:mm");
                            }
                            Date dateEnd = null;
                            if (bean.remark.expired != null) {
                                dateEnd = TimeUtils.parseDate(bean.remark.expired, "yyyy-MM-dd HH:mm");
                            }
                            // With both bounds, start must be before end or the package is
                            // deleted; before start it is skipped but kept.
                            if (dateStart != null && dateEnd != null) {
                                if (dateStart.before(dateEnd)) {
                                    Date currentDate = new Date();
                                    // Both bounds are exclusive: a show exactly at the start or
                                    // end time does not qualify.
                                    if (currentDate.after(dateStart)
                                            && currentDate.before(dateEnd)) {
                                        isPollSatisfied = (consumeBean(bean) != null);
                                        ret = (isPollSatisfied ? bean : null);
                                    } else if (currentDate.after(dateEnd)) {
                                        // 当前日期晚于结束日期，删除当前展示包
                                        removeBean(bean);
                                    }
                                } else {
                                    // 开始时间不可晚于结束时间，删除当前展示包
                                    removeBean(bean);
                                }
                            } else if (dateStart != null) {
                                // Start only: before the start the item is skipped but kept.
                                if (new Date().after(dateStart)) {
                                    isPollSatisfied = (consumeBean(bean) != null);
                                    ret = (isPollSatisfied ? bean : null);
                                }
                            } else if (dateEnd != null) {
                                // End only: at or past the end the item is deleted.
                                if (new Date().before(dateEnd)) {
                                    isPollSatisfied = (consumeBean(bean) != null);
                                    ret = (isPollSatisfied ? bean : null);
                                } else {
                                    // 当前日期晚于结束日期，删除当前展示包
                                    removeBean(bean);
                                }
                            }
                        } else {
                            // 判断当前展示包展示次数累计是否达到次数限制
                            isPollSatisfied = (this.consumeBean(bean) != null);
                            ret = (isPollSatisfied ? bean : null);
                        }

                        // Stops at the first showable item; otherwise later items are tried.
                        if (isPollSatisfied) {
                            break;
                        }
                    } else {
                        // 资源未下载时，上报当前不可展示的结果并重新下载
                        if (bean != null) {
                            // Reports a not-shown result for this package before it is requeued.
                            ReportManager.getInstance().getAdvBackkey().setStatus(1);
                            ReportManager.getInstance().getAdvBackkey().setAdName(bean.name);
                            ReportManager.getInstance().getAdvBackkey().setErrorCode(254);
                            ReportManager.getInstance().getAdvBackkey().send();
                        }
                        // add ignores a bean that is already queued, so repeat calls do not queue
                        // it twice.
                        this.getDownloader().add(bean);
                        TaskScheduler2.getInstance().addTask(this.getDownloader());
                    }
                }
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    /**
     * Like getPushBeanForAd but only checks validity and download state, with no time window, show
     * limits or deletes; missing files are queued and later items are tried.
     */
    public final PushBean getNextPushBean() {
        ServerParamsUtil.Params backkeyAdParams = ServerParamsUtil.getParams("back_Ads");
        if (backkeyAdParams == null
                || backkeyAdParams.result != 0
                || !("on".equals(backkeyAdParams.status))) {
            return null;
        }

        PushBean ret = null;

        try {
            final ArrayList<PushBean> beans = this.getCachedPushBeans();
            for (PushBean bean : beans) {
                boolean needDelete = PushHelper.isInvalid(bean);
                if (!needDelete) {
                    if (PushHelper.isFileDownloaded(bean, this.getStore()
                            .getType(), false)) {
                        ret = bean;
                        break;
                    } else {
                        this.getDownloader().add(bean);
                        TaskScheduler2.getInstance().addTask(this.getDownloader());
                    }
                }
            }
        } catch (Exception ex) {
        }

        return ret;
    }

    /**
     * Call after a show: adds one to the total, and adds one to today's count or restarts it at 1
     * with today's date on a new day.
     */
    public final void recordActualShow() {
        try {
            this.setActualTimes(this.getActualTimes() + 1);
            String todayDate = getTodayDate();
            if (todayDate.equals(this.getActualDate())) {
                this.setAdActualTodayCount(this.getAdActualTodayCount() + 1);
            } else {
                this.setActualDate(todayDate);
                this.setAdActualTodayCount(1);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Under the same server switch as the read paths, schedules the expiry check when
     * PushHelper.canRequest allows it.
     */
    public final void registerCheckTask() {
        ServerParamsUtil.Params backkeyAdParams = ServerParamsUtil.getParams("back_Ads");
        if (backkeyAdParams == null
                || backkeyAdParams.result != 0
                || !("on".equals(backkeyAdParams.status))) {
            return;
        }

        if (PushHelper.canRequest(this.mContext)) {
            TaskScheduler2.getInstance().addTask(this.cacheTask);
        }
    }

    /**
     * Checks the daily limit first; consumeBean runs only if that passes, and it may delete the
     * package as a side effect.
     */
    public final boolean isAvailable(PushBean target) {
        return (!this.isDailyLimitReached(target)
                && this.consumeBean(target) != null);
    }

    /**
     * Idle-task wrapper that runs refreshPushList, scheduled by CacheExpiryTask.
     */
    final class PushRefreshTask implements TaskScheduler2.TaskListener {
        @Override
        public final void run() {
            PushBackKeyManager.this.refreshPushList();
        }

        @Override
        public final boolean isIdleTask() {
            return true;
        }
    }

    final class CacheExpiryTask implements TaskScheduler2.TaskListener {
        @Override
        public final void run() {
            long lastTime = getStore().getLastRequestTime();
            // 4 * 60 * 60 * 1000 = 14,400,000 ms; a stored time of 0 (never requested) always
            // passes.
            if (System.currentTimeMillis() - lastTime > 4 * 60 * 60 * 1000L) {
                TaskScheduler2.getInstance().addTask(refreshTask);
            }
        }

        @Override
        public final boolean isIdleTask() {
            return true;
        }
    }
}
