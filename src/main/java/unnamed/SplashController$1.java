package unnamed;

import android.view.View;

public final class SplashController$1 implements View.OnClickListener {
	final SplashController controller;

	public SplashController$1(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		ReportManager.getInstance().getAdvScreen().onClose();
		this.controller.onCloseAction.run();
	}
}
