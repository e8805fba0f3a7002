package unnamed;

final class SplashController$3 implements Runnable {
	final SplashController controller;

	SplashController$3(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.webView.loadUrl("javascript:goOtherPage()");
	}
}
