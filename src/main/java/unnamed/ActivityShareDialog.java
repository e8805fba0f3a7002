package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Shares an activity page (its title and link) to WeChat's moments; the listener hears whether
 * WeChat took the share. shareType is the kind of page that the page itself named.
 */
public final class ActivityShareDialog {
    private final Context context;
    private String title;
    private String url;
    public String shareType;
    public ShareResultListener listener;

    public ActivityShareDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        try {
            context.startActivity(send);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onShareCancel();
            }
            return;
        }
        if (listener != null) {
            listener.onShareSuccess();
        }
    }
}
