/*
 * Shows a plain two-item list dialog and forwards the tap. The first item goes to the moments
 * dialog, and any other item goes to the friend dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.norvavio.moffice.R;

/**
 * Lets the user pick how to share an activity page: to WeChat's moments, or to a WeChat friend.
 */
public final class ShareSheet {
    private final Activity activity;
    private final ActivityShareDialog moments;
    private final ShareDialog friend;

    public ShareSheet(Activity activity, ActivityShareDialog moments, ShareDialog friend) {
        this.activity = activity;
        this.moments = moments;
        this.friend = friend;
    }

    public void show() {
        String[] choices = {activity.getString(R.string.public_share_moments), activity.getString(R.string.public_share_friend)};
        new AlertDialog.Builder(activity).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indices follow the order of the choices array, so any reordering of the strings
                // must be matched in this test.
                if (which == 0) {
                    moments.show();
                } else {
                    // null makes the friend dialog share its title and url.
                    friend.show(null);
                }
            }
        }).show();
    }
}
