/*
 * Sends one fire-and-forget usage report. It gathers the device id, the user id ("-1" when logged
 * out) and the app version, adds name and cid only when they are non-empty, encodes the query and
 * issues a GET whose response is ignored.
 */
package unnamed;

import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

public final class MinfoReporter {
	/**
	 * 上报至minfo
	 */
	public static void report(final String action, final String name, final String cid) {
		// The work runs off the caller's thread. The catch below swallows every exception, so a
		// failed lookup or request is silent.
		BackgroundExecutor2.getInstance().execute(new Runnable() {
			@Override
			public final void run() {
				try { 
					String did = DeviceIdUtil.getDeviceId();
					String uid;
					if (AccountManager.isLoggedIn()) {
						uid = AccountManager.getAccount(OfficeApp.getInstance()).getUserId();
					} else {
						uid = "-1";
					}
					String appVersion = OfficeApp.getInstance().getString(R.string.app_version);
					StringBuffer params = new StringBuffer();
					params.append("dm=/wps/minfo/app");
					params.append("&action=").append(action);
					params.append("&p0=").append(did);
					params.append("&p1=").append(uid);
					params.append("&p2=").append(appVersion);
					if (!TextUtils.isEmpty(name)) {
						params.append("&p3=").append(name);
					}
					if (!TextUtils.isEmpty(cid)) {
						params.append("&p4=").append(cid);
					}
					String result = InfoEncoder.encode(params.toString()); 
					String url = "http://minfo.example/minfo/infos.ads?v=D1S1E1&d=" + result; 
					NetworkUtil.get(url, null);
				} catch (Exception e) {
				}
			}
		});
	}
}
