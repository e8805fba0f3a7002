/*
 * Sends the stored title as plain text to the Weibo package. If a share callback is set, it is
 * then told that the user has left to share.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a page's title to Weibo (com.sina.weibo) by its share screen.
 */
public final class SharePanel {
    private final Activity mActivity;
    private String title;
    private ShareResultListener shareListener;
    private ShareDialog.ShareCallback shareCallback;

    public SharePanel(Activity activity) {
        this.mActivity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareListener(ShareResultListener listener) {
        this.shareListener = listener;
    }

    public void setShareCallback(ShareDialog.ShareCallback callback) {
        this.shareCallback = callback;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits resolution to that one app; if the app is not installed, startActivity
        // throws ActivityNotFoundException.
        intent.setPackage("com.sina.weibo");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        mActivity.startActivity(intent);
        // The callback runs as soon as startActivity returns, before the other app has done
        // anything.
        if (shareCallback != null) {
            shareCallback.onShareDone();
        }
    }
}
