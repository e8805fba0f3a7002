/*
 * Keeps the list of ad instances whose apps should be seen running, along with one Timer.
 * WatcherScheduleTask starts the timer and WatcherTimerTask stops it. Both read and change
 * instances and scheduled only while synchronized on this object.
 */
package com.welnefen.ads.service;

import android.content.Context;

import com.welnefen.ads.core.STInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 监控应用是否处于运行状态
 */
public final class PackageWatcher {
	/* 定时器 */
	final Timer timer;

	/* 上下文 */
	Context context = null;

	/* 任务调度标识 */
	boolean scheduled;

	/* 待检测的实例列表 */
	List instances;

	/**
	 * 构造函数
	 */
	public PackageWatcher(Context context) {
		super();
		this.context = context;
		this.instances = new ArrayList();
		this.timer = new Timer();
	}

	/**
	 * 跟踪实例的应用，直到它运行起来
	 */
	public final void watch(STInstance instance) {
		// Runs the scheduling task directly on the caller's thread rather than posting it.
		new WatcherScheduleTask(this, instance).run();
	}
}
