/*
 * Throttles splash display separately for the main and third-party kinds. shouldShowSplash
 * compares the time since the last stored showing against an interval read from server params, and
 * recordSplashShown stores the current time so the next check measures from it.
 */
package unnamed;

import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;

public final class SplashAdHelper {
	public static boolean checkVersionFlag() {
		return VersionManager.isChineseRegion();
	}
	
	/**
	 * @return 本次是否可以显示启动页
	 */
	public static boolean shouldShowSplash(boolean isThird) {
		// 上次启动页显示时间
		PrefKey key = isThird ? PrefKey.LAST_THIRD_SPLASH_TIME : PrefKey.LAST_MAIN_SPLASH_TIME;
		// An unset key reads as 0, so the first check for each kind passes.
		long lastTime = PrefManager.get(PrefManager.PrefType.SP).getLong(key, 0L);
		return System.currentTimeMillis() - lastTime > getSplashIntervalMillis(isThird);
	}

	/**
	 * @return 从服务器获取的启动页显示间隔（单位毫秒)
	 */
	private static int getSplashIntervalMillis(boolean isThird) {
		try {
			ServerParamsUtil.Params ads = ServerParamsUtil.getParams(isThird ? "thirdad" : "splashads");
			if (ads != null && ads.result == 0 && ads.extras != null) {
				for (ServerParamsUtil.Extras extra : ads.extras) {
					if ("splashinterval".equals(extra.key)) {
						// Converts minutes to milliseconds, e.g. "30" gives 30 * 60 * 1000 =
						// 1,800,000. Only the first "splashinterval" extra is used, and a
						// non-numeric value throws and falls back to the default.
						return Integer.valueOf(extra.value) * 60 * 1000;
					}
				}
			}
		} catch (Exception ignored) {
		}

		// 默认间隔
		return 300 * 1000;
	}

	/**
	 * 记录启动页显示时间
	 */
	public static void recordSplashShown(boolean isThird) {
		PrefKey key = isThird ? PrefKey.LAST_THIRD_SPLASH_TIME : PrefKey.LAST_MAIN_SPLASH_TIME;
		long now = System.currentTimeMillis();
		PrefManager.get(PrefManager.PrefType.SP).putLong(key, now);
	}

}
