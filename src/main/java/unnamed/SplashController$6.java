package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class SplashController$6 implements View.OnClickListener {
	final SplashController controller;

	public SplashController$6(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (this.controller.pushBean != null && !TextUtils.isEmpty(this.controller.pushBean.net_url)) {
			ReportManager.getInstance().getAdvScreen().setClickType(3);
			ReportManager.getInstance().getAdvScreen().setAdName(this.controller.pushBean._name);
			this.controller.hasClicked = true;
			this.controller.onJumpAction.run();
			if ("browser".equals(this.controller.pushBean.jump_type)) {
				BrowserLauncher.open(this.controller.mContext, this.controller.pushBean.net_url);
				ReportManager.getInstance().getAdvScreen().setJumpType(2);
			} else {
				ReportManager.getInstance().getAdvScreen().setJumpType(1);
				this.controller.splashContainer.setVisibility(View.GONE);
				this.controller.webContainer.setVisibility(View.VISIBLE);
				this.controller.allowJumpToApp = this.controller.pushBean.isAllowJumpToApp();
				this.controller.allowDownload = this.controller.pushBean.isAllowDownload();
				this.controller.webView.loadUrl(this.controller.pushBean.net_url);
			}
			ReportManager.getInstance().getAdvScreen().send();
		}
	}
}
