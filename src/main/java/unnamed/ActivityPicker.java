/*
 * Finds the activities that accept a mail send (ACTION_SEND with the message/rfc822 type,
 * default-category matches only) and hands one to the callback. With no match it shows a toast and
 * never calls back. With one it calls back at once. With several it shows a titled list whose rows
 * follow the query's order.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import cn.norvavio.moffice.R;

import java.util.List;

/**
 * Lets the user pick the mail app to send with: the only one at once, else from a list; a toast
 * when there is none.
 */
public final class ActivityPicker {
    /** Receives the mail activity that was picked. */
    public interface ActivityCallback {
        void onActivityPicked(ResolveInfo resolveInfo);
    }

    public static void pick(Context context, final ActivityCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (apps.isEmpty()) {
            ToastUtil.show(context, R.string.documentmanager_noEmailApp, Toast.LENGTH_SHORT);
            return;
        }
        if (apps.size() == 1) {
            callback.onActivityPicked(apps.get(0));
            return;
        }
        // The labels are filled in the same order as apps, so a tapped row's index picks its
        // activity; closing the dialog without a tap leaves the callback uncalled.
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.documentmanager_sendEmail)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onActivityPicked(apps.get(which));
                    }
                })
                .show();
    }
}
