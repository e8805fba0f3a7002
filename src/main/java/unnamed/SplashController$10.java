package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class SplashController$10 implements View.OnKeyListener {
	final SplashController controller;

	public SplashController$10(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean res = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.controller.webView.canGoBack()) {
			this.controller.webView.goBack();
			res = true;
		}
		return res;
	}
}
