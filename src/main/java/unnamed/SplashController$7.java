package unnamed;

import android.view.View;

public final class SplashController$7 implements View.OnClickListener {
	final SplashController controller;

	public SplashController$7(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.onCloseAction.run();
	}
}
