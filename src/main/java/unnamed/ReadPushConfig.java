/*
 * Reads the server-side parameter set named wps_read through ServerParamsUtil. From it, it derives
 * whether the read push is on, the tips interval in milliseconds, and two URLs taken from its
 * extras. Each method fetches the params anew and catches every exception, returning false, the
 * current interval or null instead. The URL getters return null whenever the feature is off.
 */
package unnamed;

import android.text.TextUtils;

import cn.norvavio.moffice.main.common.ServerParamsUtil;

public final class ReadPushConfig {
	/**
	 * Three hours in milliseconds (60 * 60 * 1000 * 3 = 10,800,000); ReadPushManager.showReadPush
	 * compares the time since the last show against it.
	 */
	public static final long FIRST_EXPIRED_TIME = 60 * 60 * 1000 * 3;

	public static boolean isReadEnabled() {
		try {
			ServerParamsUtil.Params params = ServerParamsUtil.getParams("wps_read");
			// On only when params exist, result is 0 and status is on; a null status throws, is
			// caught and gives false.
			if (params != null				
					&& params.result == 0
					&& params.status.equals("on")){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static long getTipsIntervalMillis() {
		// Defaults to one day (86,400,000 ms); a tips_interval_time extra in minutes replaces it,
		// so 30 gives 1,800,000 ms, while a non-numeric value throws and keeps the value held so
		// far.
		long tipsIntervalTime = 24 * 60 * 60 * 1000;
		try {
			ServerParamsUtil.Params params = ServerParamsUtil.getParams("wps_read");
			// When the same key appears more than once, the last extra wins; null params throw
			// here and leave the default.
			for (ServerParamsUtil.Extras extras : params.extras) {
				if (TextUtils.isEmpty(extras.key) 
						|| TextUtils.isEmpty(extras.value)) {
					continue;
				}
				if ("tips_interval_time".equals(extras.key)) {
					// 获取提示的间隔时间，分钟
					tipsIntervalTime = Long.parseLong(extras.value) * 60 * 1000;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tipsIntervalTime;
	}

    public static String getReadUrl() {
		String readUrl = null;
        try {
			if (ReadPushConfig.isReadEnabled()) {
				ServerParamsUtil.Params params = ServerParamsUtil.getParams("wps_read");
				// Extras with an empty key or value are skipped, and a later url extra overrides
				// an earlier one.
				for (ServerParamsUtil.Extras extras : params.extras) {
					if (TextUtils.isEmpty(extras.key)
							|| TextUtils.isEmpty(extras.value)) {
						continue;
					}
					if ("url".equals(extras.key)) {
						readUrl = extras.value;
					}
				}
			}

        } catch (Exception e) {
            e.printStackTrace();
        }
        return readUrl;
    }

	public static String getTipsUrl() {
		String tipsUrl = null;
		try {
			if (ReadPushConfig.isReadEnabled()) {
				ServerParamsUtil.Params params = ServerParamsUtil.getParams("wps_read");
				for (ServerParamsUtil.Extras extras : params.extras) {
					if (TextUtils.isEmpty(extras.key) 
							|| TextUtils.isEmpty(extras.value)) {
						continue;
					}
					// Same scan as getReadUrl but for tips_url, which fetchPreDownload requests.
					if ("tips_url".equals(extras.key)) {
						tipsUrl = extras.value;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tipsUrl;
	}

}
