package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the pad's "find" web page that a push names.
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
        activity.startActivity(intent);
    }
}
