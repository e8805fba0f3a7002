/*
 * Drives the ad SDK's app-download flow under Robolectric. A clicked app ad starts STService,
 * which queues a DownloadManager request, stores its id in DownloadDao under the package name and
 * shows a toast. A completion broadcast then starts the package installer and clears the stored
 * id, and once a process for the package is running, an activation is reported. Other tests cover
 * opening an installed app, installing a complete APK found in Download, and keeping one pending
 * download per package while dropping or restarting failed ones. Reports are read from AdManager's
 * store as the entries added after the count taken at each test's start.
 */
package com.welnefen.ads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.welnefen.ads.cache.AdManager;
import com.welnefen.ads.core.STInstance;
import com.welnefen.ads.core.STObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

    /**
     * The ad SDK's service runs (it owns the package watcher). Robolectric numbers downloads from
     * 0, which the app reads as "none"; the system starts at 1.
     */
    @Before
    public void setUp() {
        Robolectric.buildService(STService.class).create();
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:1/other")));
    }

    /**
     * An app ad with a download URL, a package name and one activation-tracking URL.
     */
    private STObject appAd() {
        STObject ad = new STObject();
        ad.d_url = "http://127.0.0.1:1/apps/adapp.apk";
        ad.pkgname = "com.example.adapp";
        ad.act_tk.add("http://127.0.0.1:1/act");
        return ad;
    }

    /**
     * Copies the adapp.apk test resource to the file, creating parent directories and replacing
     * any earlier copy.
     */
    private void copyApk(File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("adapp.apk")) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Runs the service for the intent until its download task ends with the toast. */
    private void startService(Intent intent) throws Exception {
        // startCommand gets flags 0 and start id 1. The loop then idles the main looper every 10
        // ms for up to 200 rounds, about 2 s, and stops as soon as any toast exists.
        Robolectric.buildService(STService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clickedAppAdIsDownloadedInstalledAndItsActivationReported() throws Exception {
        int before = AdManager.getInstance().getStore().reported().size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clicking the ad only asks for the service to start; the intent it used is taken from the
        // shadow application and run by startService.
        appAd().adClicked(activity);
        startService(shadowOf(app).getNextStartedService());

        DownloadDao dao = new DownloadDao(app);
        // The id stored for the package is the DownloadManager request id, which is used below to
        // reach the request and its destination.
        long id = dao.getDownloadId("com.example.adapp");
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse("http://127.0.0.1:1/apps/adapp.apk"), shadowOf(request).getUri());
        assertEquals("应用开始下载", ShadowToast.getTextOfLatestToast());

        // The system's DownloadManager fetches the file; here the test puts it in place.
        copyApk(new File(shadowOf(request).getDestination().getPath()));
        // The request is marked successful, and the completion broadcast carries its id; idling
        // the main looper lets the receiver handle it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Once the installer has been started, the stored id for the package reads 0 again.
        assertEquals(0L, dao.getDownloadId("com.example.adapp"));
        dao.close();

        // Fakes a running process for the package, then polls every 50 ms for up to 100 rounds,
        // about 5 s, until the ACTIVE_APP report appears.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.adapp", 42, new String[] {"com.example.adapp"});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        for (int i = 0; i < 100 && !AdManager.getInstance().getStore().reported().contains("ACTIVE_APP:com.example.adapp"); i++) {
            Thread.sleep(50);
        }
        // The flow's four reports, in the order they were made.
        assertEquals(Arrays.asList("START_DOWNLOAD_APP:com.example.adapp", "FINISH_DOWNLOAD_APP:com.example.adapp",
                "START_INSTALL_APP:com.example.adapp", "ACTIVE_APP:com.example.adapp"), reportedSince(before));
    }

    /**
     * Returns a view of the store's list from index before to its end, which holds only this
     * test's reports.
     */
    private List<String> reportedSince(int before) {
        List<String> reported = AdManager.getInstance().getStore().reported();
        return reported.subList(before, reported.size());
    }

    /**
     * A task that posts to a Handler on the main looper, set up for the given ad.
     */
    private AppDownloadTask task(STInstance ad) {
        AppDownloadTask task = new AppDownloadTask(new Handler(Looper.getMainLooper()));
        task.setInstance(ad);
        return task;
    }

    @Test
    public void installedAppIsOpenedAndCompleteApkInstalledWithoutDownload() throws Exception {
        int before = AdManager.getInstance().getStore().reported().size();
        // A complete APK already sits in the external Download folder, so openOrDownload starts
        // the installer on it without queueing a download.
        copyApk(new File(Environment.getExternalStorageDirectory(), "Download/adapp.apk"));
        assertTrue(task(appAd()).openOrDownload(app));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // Once a launcher activity resolves for the package, the next call opens the app instead
        // of installing it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.adapp");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, new ResolveInfo() {{
            activityInfo = new ActivityInfo();
            activityInfo.packageName = "com.example.adapp";
            activityInfo.name = "com.example.adapp.Main";
        }});
        assertTrue(task(appAd()).openOrDownload(app));
        assertEquals("com.example.adapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Only setUp's request exists, so neither call queued a download.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Arrays.asList("START_INSTALL_APP:com.example.adapp", "OPEN_APP:com.example.adapp"), reportedSince(before));
    }

    @Test
    public void pendingDownloadIsNotStartedTwiceAndFailedOneIsDroppedOrRestarted() throws Exception {
        DownloadDao dao = new DownloadDao(app);
        task(appAd()).openOrDownload(app);
        long first = dao.getDownloadId("com.example.adapp");
        task(appAd()).openOrDownload(app);
        // The second call finds the first download still pending and queues nothing; the count of
        // 2 includes setUp's request.
        assertEquals(2, shadowOf(dm).getRequestCount());

        // With the first request failed, the next call queues a new request under a new id; the
        // count stays 2, so the failed request is gone.
        shadowOf(shadowOf(dm).getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
        task(appAd()).openOrDownload(app);
        long second = dao.getDownloadId("com.example.adapp");
        assertTrue(second != first);
        assertEquals(2, shadowOf(dm).getRequestCount());

        int before = AdManager.getInstance().getStore().reported().size();
        shadowOf(shadowOf(dm).getRequest(second)).setStatus(DownloadManager.STATUS_FAILED);
        // When the completion broadcast reports the second request as failed, the stored id is
        // cleared, the request is removed, leaving only setUp's, no installer starts and nothing
        // is reported.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, second));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, dao.getDownloadId("com.example.adapp"));
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(reportedSince(before).isEmpty());
        dao.close();
    }

    @Test
    public void databaseHasItsIndexes() {
        SQLiteDatabase db = new DownloadDbHelper(app).getReadableDatabase();
        // Lists index names from sqlite_master; containsAll allows other indexes besides the two
        // that are required.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = ? order by name", new String[] {"index"});
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        assertTrue(names.containsAll(Arrays.asList("index_downloadid", "index_pkg")));
    }
}
