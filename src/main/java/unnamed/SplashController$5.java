package unnamed;

import android.content.DialogInterface;

final class SplashController$5 implements DialogInterface.OnClickListener {
	final SplashController controller;

	SplashController$5(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
