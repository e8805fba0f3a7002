package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the pad's "find" web page that a push names, on the page of the current popularize item.
 */
public final class PushFindHelper {
    private final Activity activity;

    private PushFindHelper(Activity activity) {
        this.activity = activity;
    }

    public static PushFindHelper getInstance(Activity activity) {
        return new PushFindHelper(activity);
    }

    public void openFind() {
        Intent intent = new Intent();
        intent.setClassName(activity, "cn.norvavio.moffice.main.push.find.PushPadFindWebActivity");
        PushBeanBitmap current = PopularizeCache.getCurrent();
        if (current != null) {
            intent.putExtra(PushExtras.EXTRA_URL, current.pushBean.remark.netUrl);
            intent.putExtra(PushExtras.EXTRA_TITLE, current.pushBean.remark.title);
        }
        activity.startActivity(intent);
    }
}
