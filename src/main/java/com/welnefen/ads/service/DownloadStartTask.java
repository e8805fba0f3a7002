/*
 * Runnable that hands an ad instance to the service's shared AppDownloadTask and runs
 * openOrDownload with the service as the context.
 */
package com.welnefen.ads.service;

import com.welnefen.ads.core.STInstance;

final class DownloadStartTask implements Runnable {
	private STService service;

	private STInstance instance;

	DownloadStartTask(STService _service, STInstance _instance) {
		this.service = _service;
		this.instance = _instance;
	}

	@Override
	public final void run() {
		service.downloadeTask.setInstance(instance);
		service.downloadeTask.openOrDownload(service);
	}
}
