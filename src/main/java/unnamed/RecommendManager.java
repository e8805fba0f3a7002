/*
 * Collects recommended apps that are not yet installed and turns them into display items with a
 * download state. filterInstalled fills pushBeans, and fillList converts those beans into
 * RecommendItems, reusing items from a package-keyed map. rebuildMap then realigns that map with
 * the new list, so the expected order is filterInstalled, fillList, rebuildMap. Finished and
 * partial APK files are looked up in downloadDir.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RecommendManager {
    public File downloadDir = new File(OfficeApp.getInstance().getPathStorage().getApkDownloadPath());
    public Context mContext;
    public ArrayList<PushBean> pushBeans;

    public RecommendManager(Context context) {
        this.mContext = context;
        this.pushBeans = new ArrayList<PushBean>();
    }

    /**
     * Clears first so repeated calls never accumulate entries. A null or empty source leaves
     * pushBeans empty, and beans whose package is already installed are skipped.
     */
    public void filterInstalled() {
        pushBeans.clear();
        ArrayList<PushBean> beans = RecommendAppManager.getInstance(mContext).getValidBeans();
        if (beans != null && beans.size() != 0) {
            for (PushBean bean : beans) {
                if (!AdPolicy.isPackageInstalled(this.mContext, bean.remark.activity)) {
                    pushBeans.add(bean);
                }
            }
        }
    }

    /**
     * A later item overwrites an earlier one with the same package name, so the map holds exactly
     * one item per package.
     */
    public static void rebuildMap(List<RecommendItem> recommendItems, Map<String, RecommendItem> itemsByPackage) {
        itemsByPackage.clear();
        for (RecommendItem recommendItem : recommendItems) {
            itemsByPackage.put(recommendItem.mPackageName, recommendItem);
        }
    }

    public void fillList(List<RecommendItem> recommendItems, Map<String, RecommendItem> itemsByPackage) {
        recommendItems.clear();
        for (PushBean bean : this.pushBeans) {
            // Reusing the mapped item keeps a running or queued download state across refreshes
            // instead of resetting it.
            RecommendItem item = itemsByPackage.get(bean.remark.activity);
            if (item == null) {
                item = new RecommendItem();
            }
            item.mPackageName = bean.remark.activity;
            item.headline = bean.remark.headline;
            item.itemText = bean.remark.item;
            item.imageUrl = bean.remark.imageUrl;
            item.iconUrl = bean.remark.iconUrl;
            item.serverType = bean.serverType;
            item.netUrl = bean.remark.netUrl;
            RecommendState state;
            if (RecommendState.DownloadingTv == item.state) {
                state = RecommendState.DownloadingTv;
            } else if (RecommendState.WaitingDownloadTv == item.state) {
                state = RecommendState.WaitingDownloadTv;
            } else if ((item.apkFile = new File(this.downloadDir, item.mPackageName + ".apk")).exists()) {
                state = RecommendState.InstallBtn;
            } else if ((item.tmpFile = new File(this.downloadDir, item.mPackageName + ".apk.tmp")).exists()) {
                DownloadTask.Info info = RecommendRepository.getInstance().getDownloader().findTask(item.mPackageName);
                if (info == null) {
                    // A partial file without a known download task is stale
                    item.tmpFile.delete();
                    state = RecommendState.DownloadBtn;
                } else {
                    // Multiplying before dividing keeps integer precision. For example, 3,000,000
                    // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    item.progress = (int) ((item.tmpFile.length() * 100) / info.totalSize);
                    state = RecommendState.ContinueDownloadTv;
                }
            } else {
                state = RecommendState.DownloadBtn;
            }
            item.state = state;
            String message = bean.remark.activity + " : " + bean.remark.effected;
            Log.trace();
            recommendItems.add(item);
        }
    }
}
