/*
 * Shows a full-screen notice built from SharePlayDisableView, and in multi-language builds it
 * sends resource lookups through a language-aware wrapper. onCreate first applies LocaleHelper's
 * default locale to the configuration and initialises ExternalResourceHelper, and only then builds
 * the view. Strings the view loads through this activity therefore resolve via the wrapper. Both
 * the title bar's return arrow and the view's close callback finish the activity. onResume and
 * onStop report to the static current-activity tracking kept in BaseActivity.
 */
package cn.norvavio.moffice.common.shareplaydisable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.DeviceUtil2;
import unnamed.ExternalResourceHelper;
import unnamed.LocaleHelper;
import unnamed.WindowUtil;

public class SharePlayDisableActivity extends Activity{
	private SharePlayDisableView sharePlayView;
	/**
	 * Built lazily by getResources and reused after that; it stays null when the multi-language
	 * wrapper branch is never taken.
	 */
	private SharePlayResources sharePlayResources;
	
	// Resolves strings through ExternalResourceHelper and falls back to the packaged resources.
	public final class SharePlayResources extends Resources{
		public SharePlayResources(AssetManager assets,
				DisplayMetrics metrics, Configuration config) {
			super(assets, metrics, config);
		}

	/**
	 * Any exception from the helper triggers the fallback to the packaged string, not only
	 * NotFoundException; a null returned without throwing is passed through unchanged.
	 */
	@Override
	public final String getString(int id) throws NotFoundException {
		String pluginstr = null;
		
		try {
			pluginstr = ExternalResourceHelper.getString(getBaseContext(), id);
		} catch (Exception e) {
			pluginstr = super.getString(id);
		}
		return pluginstr;
	}
	
	@Override
	public final String[] getStringArray(int id) throws NotFoundException {
		String[] pluginstr = null;
		
		try {
			pluginstr = ExternalResourceHelper.getStringArray(getBaseContext(), id);
		} catch (Exception e) {
			pluginstr = super.getStringArray(id);
		}
		return pluginstr;
	}
	
	/**
	 * The helper's result is a plain String, so styled text can only come from the fallback path.
	 */
	@Override
	public final CharSequence getText(int id) throws NotFoundException {
		CharSequence pluginCharSequence = null;
		
		try {
			pluginCharSequence = ExternalResourceHelper.getString(getBaseContext(), id);
		} catch (Exception e) {
			pluginCharSequence = super.getText(id);
		}
		return pluginCharSequence;
	}
	}
	
	/**
	 * Returns the stock resources when the app follows the system language with no explicit
	 * setting, or runs in plugin or third-party mode; otherwise it returns the wrapper. The
	 * wrapper is built from super's assets, metrics and configuration; calling this method there
	 * instead would recurse.
	 */
	@Override
	public Resources getResources() {
		if (VersionManager.isMultiLanguage()) {
			if ((OfficeApp.getInstance().followSystemLanguage && TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))
					|| OfficeApp.getInstance().isPluginMode || OfficeApp.getInstance().isThirdPartyMode) {
				return super.getResources();
			}
			
			if (sharePlayResources == null) {
				sharePlayResources = new SharePlayResources(super.getAssets(), super
						.getResources().getDisplayMetrics(), super
						.getResources().getConfiguration());
			}
			return sharePlayResources;
		}
		
		return super.getResources();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@SuppressLint("InlinedApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (VersionManager.isMultiLanguage()) {
			// The locale override is skipped only when the app follows the system language and the
			// language setting is empty.
			if (!(OfficeApp.getInstance().followSystemLanguage && TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))) {
				// getResources may already return the wrapper here, so the updated configuration
				// lands on the object that later lookups use.
				Configuration config = getResources().getConfiguration();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					config.setLocale(LocaleHelper.getDefault());
				} else {
					config.locale = LocaleHelper.getDefault();
				}
				getResources().updateConfiguration(config,
						getResources().getDisplayMetrics());
			}

			// This is the exact negation of getResources' stock-resources test, so the helper is
			// initialised exactly when the wrapper will be served.
			if ((!OfficeApp.getInstance().followSystemLanguage || !TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))
					&& !OfficeApp.getInstance().isPluginMode
					&& !OfficeApp.getInstance().isThirdPartyMode) {
				ExternalResourceHelper.init(this, getBaseContext());
			}
		}

		if (sharePlayView == null) {
			sharePlayView = new SharePlayDisableView(this);
			sharePlayView
					.setSharePlayDisableListener(new SharePlayDisableView.SharePlayDisableListener() {

						@Override
						public void onClose() {
							SharePlayDisableActivity.this.finish();
						}
					});
		}

		setContentView(sharePlayView);
		
		// Runs after setContentView, which gives the view its layout params; the height is then
		// forced to fill the window.
		sharePlayView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

		sharePlayView.setOnReturnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePlayDisableActivity.this.finish();
			}
		});

		// Sets the button from saved preferences and, unless an update is already flagged, starts
		// the background version check.
		sharePlayView.checkForUpdate();

		// Every device gets a transparent status bar; only phones get the dark style.
		WindowUtil.setStatusBarTransparent(getWindow(), true);
		WindowUtil
				.setStatusBarDarkMode(getWindow(), DeviceUtil2.isPhone(getApplicationContext()));

		if (DeviceUtil2.isPad(getBaseContext())) {
			if (DeviceUtil2.hasNotch(this)) {
				DeviceUtil2.adjustForNotch(this);
				DeviceUtil2.isPhone(this);
			}
			// On pads, the translucent-status flag is cleared when WindowUtil reports no status
			// bar style support.
			if (!WindowUtil.supportsStatusBarStyle()) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}

		}
	}
	
	@Override
	protected void onDestroy() {
		sharePlayView = null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume re-registers this screen in BaseActivity's static fields, so they point at
		// it while it is in front.
		BaseActivity.initCI(getIntent());
		BaseActivity.currentActivityName = SharePlayDisableActivity.class
				.getSimpleName();
		BaseActivity.currentActivity = this;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hands the stopping activity to BaseActivity.checkExitPublic after the framework's own
		// stop handling.
		BaseActivity.checkExitPublic(this);
	}
	
}
