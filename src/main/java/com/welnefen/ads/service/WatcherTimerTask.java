/*
 * Each tick, lists the running processes. For every watched instance whose package appears in any
 * process, it reports an active-app action and drops the instance from the list. When the list
 * becomes empty, the task cancels itself and clears the scheduled flag, so the next watch call
 * schedules a fresh task.
 */
package com.welnefen.ads.service;

import com.welnefen.ads.core.STInstance;
import com.welnefen.ads.cache.AdManager;
import com.welnefen.ads.model.ProcessInfo;
import com.welnefen.ads.types.ActionType;
import com.welnefen.ads.collect.AdsUtils;
import com.welnefen.ads.collect.ProcessCycleTracker;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

final class WatcherTimerTask extends TimerTask {
	/**
	 * Held weakly so the timer does not keep the watcher alive; if the watcher has been collected,
	 * each run does nothing.
	 */
	private final WeakReference watcherRef;

	public WatcherTimerTask(PackageWatcher _watcher) {
		watcherRef = new WeakReference(_watcher);
	}

	/**
	 * 定时器回调
	 */
	@Override
	public final void run() {
		PackageWatcher watcher = (PackageWatcher) watcherRef.get();
		if (null != watcher) {
			try {
				List list = ProcessCycleTracker.getRunningProcesses(watcher.context);
				synchronized (watcher) {
					Iterator iterator = watcher.instances.iterator();
					// For each instance, the loops scan every process's package names. continue
					// label0 moves on to the next process, and break label0 stops at the first
					// match.
					do {
						if (!iterator.hasNext())
							break;
						STInstance instance = (STInstance) iterator.next();
						boolean found = false;
						Iterator iter = list.iterator();
						label0: do {
							if (!iter.hasNext())
								break;
							ProcessInfo procInfo = (ProcessInfo) iter.next();
							String names[] = procInfo.packageNames;
							int count = names.length;
							int index = 0;
							do {
								if (index >= count)
									continue label0;
								String packageName = names[index];
								if (packageName.equals(instance.pkgname)) {
									found = true;
									break label0;
								}
								index++;
							} while (true);
						} while (true);

						if (found) {
							AdManager.getInstance().getStore()
									.reportAction(instance, ActionType.ACTIVE_APP);
							// Removing through the iterator avoids a
							// ConcurrentModificationException on the list.
							iterator.remove();
						}
					} while (true);

					if (watcher.instances.size() == 0) {
						// cancel stops only this task, not the Timer. Setting scheduled to false
						// lets WatcherScheduleTask schedule a new task on the same Timer.
						cancel();
						watcher.scheduled = false;
					}
				}
			} catch (Exception e) {
				AdsUtils.logErrorMessage(e.getMessage());
			}
		}
	}
}
