/*
 * Shows a document-bottom ad dialog whose content comes from the provider that fileOpenInfo.source
 * selects on each call. The ShiQu provider is an IShiQuAd built by reflection, using the
 * external-libs class loader when external libraries are in use. The TaoBao provider is a
 * DialogLauncher fed by the active push bean. Providers are cached per source in adsByType, and
 * the one WelneFenAdDialog is created once and reused. A call while the dialog is visible does
 * nothing.
 */
package cn.norvavio.moffice.common.welnefen;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.norvavio.core.runtime.IClassLoaderManager;
import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.extlibs.shiqu.IShiQuAd;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdResource;
import unnamed.AppConfig;
import unnamed.AppFlags;
import unnamed.AppKeyProvider;
import unnamed.AppTypeHelper;
import unnamed.PushHelper;
import unnamed.DialogLauncher;
import unnamed.ShowAdPageRunnable;
import unnamed.ExternalLibsLoader;
import unnamed.FileOpenInfo;
import unnamed.FileSource;
import unnamed.PerfLogger;
import unnamed.PushManager;
import unnamed.ReflectUtil;
import unnamed.ReportManager;
import unnamed.SocialAd;
import unnamed.SocialAdHelper;
import unnamed.WelneFenAdDialog;
import unnamed.ShiQuResourceLoader;
import unnamed.WeChatAppIdProvider;

public class WelneFenAd implements SocialAd {

	public WelneFenAd(Activity activity, FileSource source) {
		this.mActivity = activity;
		this.adsByType = new HashMap();
		// Only the ShiQu provider is loaded eagerly; the TaoBao provider waits for its first show.
		if (source == FileSource.ShiQu) {
			this.adsByType.put(FileSource.ShiQu, loadShiQuAd());
		}
	}

	/**
	 * Values are IShiQuAd or DialogLauncher depending on the key. A failed ShiQu load stores null,
	 * which is retried on the next show.
	 */
	private Map<FileSource, Object> adsByType;
	private WelneFenAdDialog dialog;
	private Activity mActivity;

	/**
	 * Returns null, after logging, when class loading or construction fails. The constructor is
	 * looked up with (Activity, String, String, Boolean), so the target must declare the boxed
	 * Boolean type.
	 */
	private IShiQuAd loadShiQuAd() {
		try {
			ClassLoader classLoader;
			// The class's own loader is used when external libs are off or disabled by flag;
			// otherwise the external loader is prepared by ExternalLibsLoader before the lookup.
			if ((!Platform.useExternalLibs()) || (AppFlags.externalLibsDisabled)) {
				classLoader = WelneFenAd.class.getClassLoader();
			} else {
				classLoader = IClassLoaderManager.getInstance()
						.getExternalLibsClassLoader();
				ExternalLibsLoader.load(OfficeApp.getInstance(),
						classLoader);
			}
			boolean isWriter = AppTypeHelper.getAppId() == AppConfig.AppId.appID_writer;
			Activity mActivity = this.mActivity;
			Class[] parameterTypes = new Class[] { Activity.class, String.class,
					String.class, Boolean.class };
			Object[] args = new Object[] { mActivity,
					WeChatAppIdProvider.getWeChatAppId(),
					AppKeyProvider.getAppKey(),
					Boolean.valueOf(isWriter) };
			return (IShiQuAd) ReflectUtil
					.newInstance(classLoader,
							"cn.norvavio.moffice.common.welnefen.shiqu.STADShiQu",
							parameterTypes, args);
		} catch (Exception e) {
			PerfLogger.error();
			return null;
		}
	}

	@Override
	public final void show(FileOpenInfo fileOpenInfo) {
		// Calls made while the dialog is showing are ignored, so a second file open cannot stack
		// another ad on top.
		if ((this.dialog == null) || (!this.dialog.isShowing())) {
			if (this.dialog == null) {
				this.dialog = new WelneFenAdDialog(this.mActivity);
			}
			// A source outside both cases shows nothing, but is still reported if its fileType is
			// already set.
			switch (fileOpenInfo.source) {
			case ShiQu:
				fileOpenInfo.fileType = SocialAdHelper
						.getTypeName(fileOpenInfo.source);  
				IShiQuAd iShiQuAd = (IShiQuAd) this.adsByType
						.get(fileOpenInfo.source);
				if (iShiQuAd == null) {
					iShiQuAd = loadShiQuAd();
					this.adsByType.put(fileOpenInfo.source,
							iShiQuAd);
				}
				final WelneFenAdDialog dialog = this.dialog;
				AdResource adContent = null;
				if (iShiQuAd == null) {
					adContent = null;
				} else {
					adContent = new AdResource();
					final ShiQuResourceLoader loader = new ShiQuResourceLoader();
					// The loader fills adContent for the dialog's view, and dismissing the dialog
					// sets its cancelled flag.
					loader.fetch(
							adContent,
							iShiQuAd,
							this.dialog.getView());
					this.dialog
							.setDismissListener(new WelneFenAdDialog.DismissListener() {
								@Override
								public final void dismiss() {
									loader.cancelled = true;
								}
							});
				}
				// Shows null content when no ShiQu provider could be loaded.
				dialog.showAd(adContent, fileOpenInfo);
				break;
			case TaoBao:
				DialogLauncher dialogLauncher = (DialogLauncher) this.adsByType
						.get(fileOpenInfo.source);
				if (dialogLauncher == null) {
					dialogLauncher = new DialogLauncher(this.mActivity);
					this.adsByType.put(fileOpenInfo.source,
							dialogLauncher);
				}
				PushBean pushBean = PushManager.getInstance(this.mActivity)
						.pickActiveBean();
				if (pushBean != null) {
					fileOpenInfo.fileType = pushBean.name;
				}
				WelneFenAdDialog taoBaoDialog = this.dialog;
				AdResource taoBaoContent = null;
				// Content is built only when a push bean with a remark exists and its bitmap
				// loads; otherwise showAd receives null.
				if ((pushBean != null) && (pushBean.remark != null)) {
					Bitmap bitmap = PushHelper.loadBitmap(
							dialogLauncher.mActivity, pushBean, "doc_bottom_ad");
					if (bitmap != null) {
						taoBaoContent = new AdResource();
						taoBaoContent.title = pushBean.remark.headline;
						taoBaoContent.desc = pushBean.remark.item;
						taoBaoContent.icon = bitmap;

						// Passes the remark's link plus whether allow_jump_to_app and
						// allow_download each equal 1.
						taoBaoContent.callback = new ShowAdPageRunnable(dialogLauncher,
								pushBean.remark.netUrl,
								pushBean.remark.allow_jump_to_app == 1,
								(pushBean.remark.allow_download == 1));
					}
				}

				taoBaoDialog.showAd(taoBaoContent, fileOpenInfo);
			}
			// fileType comes from the provider's type name or the push bean's name, so the report
			// names the ad that was shown.
			if (!(fileOpenInfo.fileType == null)) {
				ReportManager.getInstance().getAdvDocBottom()
						.report(fileOpenInfo.fileType);
			}
		}
	}
}
