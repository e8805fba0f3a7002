package com.welnefen.ads.model;

import android.content.Context;

import com.welnefen.ads.interfaces.IAdEventListener;

/**
 * 广告请求的配置
 */
public final class AdRequestConfig {
	/* 广告位 */
	public String adTag = "";

	/* 事件监听 */
	public IAdEventListener listener = null;

	/* 上下文 */
	public Context context = null;

	/* 开关，默认为null */
	public Boolean enabled = null;
}
