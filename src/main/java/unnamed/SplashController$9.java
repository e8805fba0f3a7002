package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;

public final class SplashController$9 extends WebChromeClient {
	final SplashController controller;

	public SplashController$9(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
