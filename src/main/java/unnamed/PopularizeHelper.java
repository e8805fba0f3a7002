/*
 * Answers push display questions for a context. It checks whether a bean targets this kind of
 * device and opens in a browser or a webview. It checks whether the popularize loader yields a
 * current item, and whether the main app state has a best bean for a server type. Each answer
 * comes from other shared objects (the loader, the cache and the app state); the helper itself
 * holds only the context.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.main.push.common.PushBean;

public final class PopularizeHelper {
	private static PopularizeHelper instance;
	private boolean initialized = false;
	public Context mContext;

	private PopularizeHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * 每次调用都会创建新的实例。
	 * 
	 * @param context
	 * @return
	 */
	public static PopularizeHelper getInstance(Context context) {
		// Replaces the static instance on every call, so each caller gets a helper bound to the
		// context it just passed.
		instance = new PopularizeHelper(context);
		return instance;
	}

	/**
	 * 推送是否可以通过浏览器或 WebView 打开<br>
	 *
	 * @return
	 */
	public final boolean isBrowsable(PushBean pushBean) {
		boolean browsable = false;

		if (pushBean != null) {
			// 根据设备类型过滤推送文案
			boolean isPad = DeviceUtil2.isPad(this.mContext);
			// A null device matches every device; otherwise the device must equal the pad constant
			// on a pad, or the phone constant on a phone.
			if (pushBean.remark.device == null
					|| (isPad && PushExtras.DEVICE_PAD
							.equals(pushBean.remark.device))
					|| (!isPad && PushExtras.DEVICE_PHONE
							.equals(pushBean.remark.device))) {
				String jumpType = pushBean.remark.jumpType;
				String jump = pushBean.remark.jump;

				// Only the jump types browser and webview give true; for example, a phone with
				// device null and jumpType webview gives true, while a pad with the phone device
				// gives false without reading jumpType.
				if (jumpType.equals("browser")) {
					browsable = true;
				} else if(jumpType.equals("webview")) {
				    browsable = true;
				}
			}
		}

		return browsable;
	}

	/**
	 * 判断是否有可展示的推送内容<br>
	 * 
	 * @return
	 */
	public final boolean hasContent() {
		boolean hasContent = false;

		if(PopularizeSwitch.isOn()){
			// Loading runs before the cache is read, so getCurrent sees the loader's result; with
			// the switch off nothing loads and the answer is false.
			PopularizeLoader.getInstance(this.mContext).load();
			PushBeanBitmap build = PopularizeCache.getCurrent();
			if (build != null) {
				hasContent = true;
			}
		}
		String logMessage = "isHasContent" + hasContent;
		PerfLogger.log();
		return hasContent;
	}
	
	/**
	 * 是否存在可用的推送
	 * 
	 * @param serverType
	 * @return
	 */
	public final boolean existsBean(String serverType){		
		// Refreshes the state for this server type before asking it for that type's best bean.
		MainAppState.getInstance(mContext).refresh(serverType);
		MainAppState mainAppState = MainAppState.getInstance(mContext);
		PushHelper.isCn();
		PushBean bestBean = mainAppState.getBestBean(serverType);
		return bestBean != null;
	}
	
}
