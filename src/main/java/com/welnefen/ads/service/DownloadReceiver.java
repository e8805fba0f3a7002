/*
 * Handles the system's download-complete broadcast and ignores other actions. It maps the finished
 * download id back to its ad through DownloadDao and checks the download's status with
 * DownloadManager. For a successful APK it reports the finish and install-start actions, has the
 * package watcher follow the app, and opens the installer. A failed download is logged and
 * removed; the stored row is deleted whatever the status.
 */
package com.welnefen.ads.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.welnefen.ads.core.STInstance;
import com.welnefen.ads.cache.AdManager;
import com.welnefen.ads.types.ActionType;
import com.welnefen.ads.collect.AdsUtils;

import java.io.File;

/**
 * app下载监听器
 */
public final class DownloadReceiver extends BroadcastReceiver {
	@Override
	@TargetApi(9)
	public final void onReceive(Context context, Intent intent) {
		AdsUtils.logDebug("DownloadReceiver: onReceive");
		boolean isDownloadComplete = intent.getAction().equals(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		try {
			if (isDownloadComplete) {
				AdsUtils.logDebug("DownloadReceiver: onDownloadComplete");
				DownloadManager dManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				// The id defaults to -1 when the extra is missing; that id matches no row, so
				// nothing is done.
				long reference = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				DownloadDao downloadDao = new DownloadDao(context);
				STInstance instance = downloadDao.getInstance(reference);
				// Only downloads that this code recorded have a row, so any other download is
				// skipped.
				if (instance != null) {
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(reference);
					Cursor cursor = dManager.query(query);
					String apkFilePath = "";
					// 筛选下载任务，传入任务ID，可变参数
					if (cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS);
						if (DownloadManager.STATUS_SUCCESSFUL == cursor
								.getInt(columnIndex)) {
							apkFilePath = cursor
									.getString(cursor
											.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
							if (apkFilePath != null
									&& apkFilePath.startsWith("file://")) {
								apkFilePath = apkFilePath.substring("file://"
										.length());
							}
						} else if (DownloadManager.STATUS_FAILED == cursor
								.getInt(columnIndex)) {
							int errorcode = -1;
							errorcode = cursor.getInt(cursor
									.getColumnIndex(DownloadManager.COLUMN_REASON));
							String errormsg = "" + errorcode;
							AdsUtils
									.logErrorMessage("DM report download error:"
											+ errormsg);
							dManager.remove(reference);
						}
					}
					cursor.close();
					// The row is removed whatever the status, so a later tap starts with no stored
					// id for this download.
					downloadDao.deleteDownload(reference);
					if (apkFilePath != null && !"".equals(apkFilePath)) {
						PackageManager pm = context.getPackageManager();
						PackageInfo info = pm.getPackageArchiveInfo(
								apkFilePath, PackageManager.GET_ACTIVITIES);
						// Install proceeds only if the file parses as an APK. Its package name
						// replaces the stored one, so the watcher tracks the app that is actually
						// installed.
						if (info != null) {
							AdsUtils.logDebug("DownloadManager: app download succeed, start install app");
							instance.pkgname = info.packageName;
							AdManager
									.getInstance()
									.getStore()
									.reportAction(instance, ActionType.FINISH_DOWNLOAD_APP);
							AdManager
									.getInstance()
									.getStore()
									.reportAction(instance, ActionType.START_INSTALL_APP);
							// Watching starts before the installer opens, so the app is picked up
							// once it first runs.
							STService.getSystemReceiver().watch(instance);
							File apkFile = new File(apkFilePath);
							Intent startInstallIntent = new Intent(
									Intent.ACTION_VIEW);
							startInstallIntent
									.setDataAndType(Uri.fromFile(apkFile),
											"application/vnd.android.package-archive");
							startInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// A failure to open the installer is only logged; the actions already
							// reported stay reported.
							try {
								context.startActivity(startInstallIntent);
							} catch (Exception e) {
								AdsUtils.logErrorMessage("DownloadReceiver startActivity error.");
							}
						}
					}
				}
				// Closed after all lookups, on the download-complete path only.
				downloadDao.close();
			}
		} catch (Exception e) {
			AdsUtils.logException("DownloadReceiver.onReceive error.", e);
		}
	}
}
