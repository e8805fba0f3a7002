package unnamed;

import android.view.View;

public final class SplashController$13 implements View.OnClickListener {
	final SplashController controller;

	public SplashController$13(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		this.controller.showDialog(this.controller.pushBean.share_name, this.controller.pushBean.net_url, "", "");
	}
}
