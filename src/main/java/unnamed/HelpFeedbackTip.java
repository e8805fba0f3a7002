package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.R;

/**
 * The data-use tip of builds without network by default: before an action that goes online it
 * asks once per tip name; OK remembers the answer and runs the action. Without the tip the
 * action runs at once.
 */
public abstract class HelpFeedbackTip {
    protected final Activity activity;

    public HelpFeedbackTip(Activity activity, final String tipName, boolean ask) {
        this.activity = activity;
        if (!ask || activity.getSharedPreferences("flow_tips", Context.MODE_PRIVATE).getBoolean(tipName, false)) {
            onConfirm();
            return;
        }
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(activity.getString(R.string.home_flow_tip));
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                HelpFeedbackTip.this.activity.getSharedPreferences("flow_tips", Context.MODE_PRIVATE).edit().putBoolean(tipName, true).apply();
                onConfirm();
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, null);
        dialog.show();
    }

    public abstract void onConfirm();
}
