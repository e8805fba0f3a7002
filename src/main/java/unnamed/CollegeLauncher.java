package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.local.home.forum.ForumHomeActivity;

/**
 * Opens pages of the college (the app's forum) in the forum screen.
 */
public final class CollegeLauncher {
    /** The college is on when the server params "mo_college" are on and name its address. */
    public static boolean isCollegeEnabled() {
        return collegeUrl() != null;
    }

    public static void openCollege(Context context) {
        open(context, collegeUrl());
    }

    private static String collegeUrl() {
        ServerParamsUtil.Params params = ServerParamsUtil.getParams("mo_college");
        if (params == null || params.result != 0 || !"on".equals(params.status)) {
            return null;
        }
        for (ServerParamsUtil.Extras extra : params.extras) {
            if ("url".equals(extra.key)) {
                return extra.value;
            }
        }
        return null;
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ForumHomeActivity.class);
        intent.putExtra("forumUrl", url);
        context.startActivity(intent);
    }
}
