/*
 * Holds the descriptive fields of one installed application and turns them into a JSONObject with
 * short keys such as vname, pkg and insttime.
 */
package com.welnefen.ads.model;

import org.json.JSONObject;

import com.welnefen.ads.collect.AdsUtils;

public final class AppInfo {
	/* 应用名称 */
	public String name = "";

	/* 应用版本 */
	public String versionName = "";

	/* 应用包名 */
	public String packageName = "";

	/* 应用版本号 */
	public int versionCode = 0;

	/* 应用安装时间 */
	public long installTime = 0;

	/* 应用更新时间 */
	public long updateTime = 0;

	/**
	 * 装配json对象
	 */
	public final JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("name", name);
			json.put("vname", versionName);
			json.put("pkg", packageName);
			json.put("vcode", versionCode);
			json.put("insttime", installTime);
			json.put("updatetime", updateTime);
		} catch (Exception e) {
			// On any failure the method logs the error and returns null rather than a partly
			// filled object.
			AdsUtils.logErrorMessage("Assembly json Error:"
					+ e.getMessage());
			json = null;
		}
		return json;
	}
}
