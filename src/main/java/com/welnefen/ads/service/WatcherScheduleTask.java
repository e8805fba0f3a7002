/*
 * Adds one instance to the watcher's list and starts the shared timer if it is not already
 * running.
 */
package com.welnefen.ads.service;

import com.welnefen.ads.core.STInstance;

final class WatcherScheduleTask implements Runnable {
	/* 包管理引用 */
	private PackageWatcher watcher;

	/* 实例 */
	private STInstance instance;

	/**
	 * 构造函数
	 */
	WatcherScheduleTask(PackageWatcher _watcher, STInstance _instance) {
		this.watcher = _watcher;
		this.instance = _instance;
	}

	/**
	 * 跟踪运行中的实例
	 */
	@Override
	public final void run() {
		// 将实例加入到监控列表中
		synchronized (watcher) {
			watcher.instances.add(instance);

			// 通过定时器来完成实例跟踪
			if (!watcher.scheduled) {
				// The first check runs after 2 seconds, then every second. scheduled stays true
				// until the timer task empties the list and clears the flag.
				watcher.timer.schedule(new WatcherTimerTask(watcher), 2000, 1000);
				watcher.scheduled = true;
			}
		}
	}
}
