package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class SplashController$8 extends WebViewClient {
	final SplashController controller;
	private final ProgressBar progBar;

	public SplashController$8(SplashController controller, ProgressBar progBar) {
		this.controller = controller;
		this.progBar = progBar;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.controller.reportJumpClick(this.controller.webContainer, this.controller.pushBean);
		this.progBar.setVisibility(View.GONE);
		final SplashController splashController = this.controller;
		((Activity) splashController.mContext).runOnUiThread(new SplashController$12(splashController));
		if (!this.controller.isActivityPage) {
			this.controller.placeholderImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.progBar.setVisibility(View.VISIBLE);
		this.controller.placeholderImage.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = true;
		String lowerVersion = url.toLowerCase();
		if (!lowerVersion.startsWith("http:") && !lowerVersion.startsWith("https:")) {
			if (this.controller.allowJumpToApp) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					this.controller.mContext.startActivity(intent);
				} catch (Exception e) {
				}
			}
		} else {
			view.loadUrl(url);
			handled = true;
		}
		return handled;
	}
}
