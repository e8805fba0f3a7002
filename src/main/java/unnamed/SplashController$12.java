package unnamed;

final class SplashController$12 implements Runnable {
	final SplashController controller;

	SplashController$12(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.webView.loadUrl("javascript:jsWpsApp()");
	}
}
