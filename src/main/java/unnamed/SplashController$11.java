package unnamed;

import android.webkit.DownloadListener;
import android.widget.Toast;

import cn.norvavio.moffice.R;

public final class SplashController$11 implements DownloadListener {
	final SplashController controller;

	public SplashController$11(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		SplashController splashController;
		if (this.controller.allowDownload) {
			splashController = this.controller;
			if (!NetworkUtil.isConnected(splashController.mContext)) {
				Toast.makeText(splashController.mContext, R.string.documentmanager_cloudfile_no_network, Toast.LENGTH_SHORT).show();
			} else if (NetworkUtil.isWifiConnected(splashController.mContext)) {
				splashController.downloadApp(url);
			} else {
				CustomDialog dialog = new CustomDialog(splashController.mContext);
				dialog.setMessageRes(R.string.home_download_no_wifi_warn);
				dialog.setPositiveButton(R.string.public_download, new SplashController$4(splashController, url));
				dialog.setNegativeButton(R.string.public_cancel, new SplashController$5(splashController));
				dialog.show();
			}
		}
	}
}
