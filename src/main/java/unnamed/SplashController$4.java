package unnamed;

import android.content.DialogInterface;

final class SplashController$4 implements DialogInterface.OnClickListener {
	final SplashController controller;
	final String url;

	SplashController$4(SplashController controller, String url) {
		this.controller = controller;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.controller.downloadApp(this.url);
		dialog.dismiss();
	}
}
