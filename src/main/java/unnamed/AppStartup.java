/*
 * Startup work for the main activity. initStorageAndServices warns when free storage is low, logs
 * bucketed storage events for two directories, starts background managers and logs the first
 * network type once. startBackground starts the font copy thread, file watching and an analytics
 * report. The bucket and network steps swallow their own exceptions, so a failure there does not
 * stop the later steps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;

public final class AppStartup {
    public static void initStorageAndServices(Activity activity) {
        // The toast shows only when both locations are at or below 20971520 (20×1024×1024), the
        // same units as the 50m and 100m thresholds below.
        boolean noEnoughStorage = StorageUtil.getAvailableSize(Environment.getDataDirectory().getPath()) <= 20971520L && StorageUtil.getAvailableSize(OfficeApp.getInstance().getPathStorage().getInternalPath()) <= 20971520L;
        if (noEnoughStorage) {
            OfficeApp.getInstance().getStatistics().logEvent("public_Storage_noti_clearup");
            ToastUtil.show(OfficeApp.getInstance(), R.string.documentmanager_storage_insufficient, 0);
        }

        try {
            // getExternalCacheDir can return null; the resulting exception is caught, and this
            // bucket is then simply not logged.
            String cachePath = OfficeApp.getInstance().getExternalCacheDir().getParent();
            if (!TextUtils.isEmpty(cachePath)) {
                long storage = StorageUtil.getAvailableSize(cachePath);
                // Each free size gets one bucket: e.g. 60000000 is at least 52428800
                // (50×1024×1024) but under 104857600 (100×1024×1024), giving the 50m_to_100m
                // event.
                if (storage < 52428800L) {
                    OfficeApp.getInstance().getStatistics().logEvent("public_internal_storage_below_50m");
                } else if (storage < 104857600L) {
                    OfficeApp.getInstance().getStatistics().logEvent("public_internal_storage_50m_to_100m");
                } else {
                    OfficeApp.getInstance().getStatistics().logEvent("public_internal_storage_above_100m");
                }
            }
        } catch (Exception e) {
        }

        try {
            // Same buckets for the parent of the app's files directory, under system_storage event
            // names.
            String internalPath = OfficeApp.getInstance().getFilesDir().getParent();
            if (!TextUtils.isEmpty(internalPath)) {
                long storage = StorageUtil.getAvailableSize(internalPath);
                if (storage < 52428800L) {
                    OfficeApp.getInstance().getStatistics().logEvent("public_system_storage_below_50m");
                } else if (storage < 104857600L) {
                    OfficeApp.getInstance().getStatistics().logEvent("public_system_storage_50m_to_100m");
                } else {
                    OfficeApp.getInstance().getStatistics().logEvent("public_system_storage_above_100m");
                }
            }
        } catch (Exception e) {
        }

        BackgroundTaskManager.getInstance().start();

        if (VersionManager.getInstance().isJpGooglePlay()) {
            GooglePlayHelper.init(activity);
        }

        RatingHelper.getInstance().check(activity);
        Preloader.preload();

        try {
            String homeType = null;
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no connectivity service or no active network, no event is logged.
            NetworkInfo info = (cm == null ? null : cm.getActiveNetworkInfo());
            if (info != null) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // The typed network is queried again and must be connected; active networks
                    // other than mobile or Wi-Fi log nothing.
                    info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (null != info && info.isConnected()) {
                        homeType = "home_mobile_data_first_in_public";
                    }
                } else if (ConnectivityManager.TYPE_WIFI == type) {
                    info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (null != info && info.isConnected()) {
                        homeType = "home_wifi_first_in_public";
                    }
                }
            }

            if (null != homeType) {
                Stats.Event logInfo = new Stats.Event(homeType);
                logInfo.extra = null;
                // The event is sent with once and immediate set and sampled cleared.
                logInfo.immediate = true;
                logInfo.sampled = false;
                logInfo.once = true;
                OfficeApp.getInstance().getStatistics().logRecord(logInfo);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 启动后台任务
     */
    public static void startBackground() {
        // DensityHelper.init runs first, before the font thread starts and file watching begins.
        DensityHelper.init();

        new StartupThread().start();

        OfficeApp.getInstance().startWatching();

        AnalyticsLogger.report();
    }
}
