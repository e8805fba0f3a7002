package unnamed;

import android.view.View;

final class SplashController$2 implements View.OnClickListener {
	final SplashController controller;

	SplashController$2(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		this.controller.showDialog(this.controller.pushBean.share_name, this.controller.pushBean.net_url, "", "");
	}
}
