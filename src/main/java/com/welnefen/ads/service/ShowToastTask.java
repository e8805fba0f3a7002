/*
 * Shows a short centered toast saying the download has begun, using the context that the
 * AppDownloadTask last received.
 */
package com.welnefen.ads.service;

import android.view.Gravity;
import android.widget.Toast;

final class ShowToastTask implements Runnable {
	private AppDownloadTask task;

	ShowToastTask(AppDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast toast = Toast.makeText(this.task.context, "应用开始下载", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
