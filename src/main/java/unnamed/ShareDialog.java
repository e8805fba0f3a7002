package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a page to WeChat: show lets the user pick a friend or the moments in a
 * ShareLauncherDialog and hands the text to that WeChat screen. WeChat's answer is kept as
 * PrefKey.SHARE_RESULT; once the user is back, handleShareResult tells the listener whether the
 * share was done.
 */
public final class ShareDialog implements ShareActionListener {
    /** Told when the user has been sent on to share, so the page can wait for the return. */
    public interface ShareCallback {
        void onShareDone();
    }

    private final Context mContext;
    private String title;
    private String url;
    private String text;
    public String desc;
    public ShareCallback shareCallback;
    public ShareResultListener shareListener;

    public ShareDialog(Context context) {
        this.mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Shares the text; null shares the title and the url. */
    public void show(String text) {
        this.text = text != null ? text : title + " " + url;
        new ShareLauncherDialog(mContext, this).show();
    }

    @Override
    public void onWechatFriendClick() {
        send("com.tencent.mm.ui.tools.ShareImgUI");
    }

    @Override
    public void onWechatMomentsClick() {
        send("com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    @Override
    public void onFilePathChosen(String path) {
    }

    @Override
    public void onFileNameChosen(String name) {
    }

    @Override
    public void onCancelClick() {
    }

    private void send(String activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName("com.tencent.mm", activity);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mContext.startActivity(intent);
        if (shareCallback != null) {
            shareCallback.onShareDone();
        }
    }

    public void handleShareResult() {
        if (shareListener == null) {
            return;
        }
        if (PrefManager.get(PrefManager.PrefType.SP).getBoolean(PrefKey.SHARE_RESULT, false)) {
            shareListener.onShareSuccess();
        } else {
            shareListener.onShareCancel();
        }
    }
}
