// Stand-in for the member tasks service (sign-in is not rebuilt): it opens the member tasks page;
// with no account behind it, a refresh of the user's tasks has nothing to reload.
package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;

public final class MyTasksHelper {
    private static final MyTasksHelper INSTANCE = new MyTasksHelper();

    public static MyTasksHelper getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity) {
        Intent intent = new Intent(activity, PushTipsWebActivity.class);
        intent.putExtra(PushExtras.EXTRA_URL, activity.getString(R.string.member_tasks_url));
        intent.putExtra(PushExtras.EXTRA_TITLE, activity.getString(R.string.public_my_tasks));
        activity.startActivity(intent);
    }

    public void openRiceStore(Activity activity) {
        Intent intent = new Intent(activity, PushTipsWebActivity.class);
        intent.putExtra(PushExtras.EXTRA_URL, NetworkUtil.resolve(activity.getString(R.string.member_rice_store_url)));
        intent.putExtra(PushExtras.EXTRA_TITLE, activity.getString(R.string.public_rice_store));
        activity.startActivity(intent);
    }

    public void refresh() {
    }
}
