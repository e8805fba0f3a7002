/*
 * Describes one running process by uid, pid, name and the package names it hosts. toJson
 * serializes these, putting the package names in a JSON array under the key pkg.
 */
package com.welnefen.ads.model;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welnefen.ads.collect.AdsUtils;

/**
 * 进程信息
 */
public final class ProcessInfo {

	/* 进程用户id */
	public int uid;

	/* 进程id */
	public int pid;

	/* 进程名称 */
	public String processName;

	/* 进程包名 */
	public String[] packageNames;

	/**
	 * 装配json对象
	 */
	public final JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("uid", uid);
			json.put("pid", pid);
			json.put("pn", processName);
			JSONArray array = new JSONArray();
			// packageNames must be set. A null array throws inside the try, so the method logs the
			// error and returns null.
			for (int i = 0; i < packageNames.length; i++) {
				array.put(packageNames[i]);
			}
			json.put("pkg", array);
		} catch (Exception e) {
			AdsUtils.logErrorMessage("Assembly json Error:"
					+ e.getMessage());
			json = null;
		}
		return json;
	}
}
