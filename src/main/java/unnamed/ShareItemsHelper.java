/*
 * Builds one share entry for each activity that the package manager resolves for a plain-text
 * send. Each entry then sends its text straight to that activity by explicit class name, so the
 * system chooser is not shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

/**
 * The share list of a text: one entry for each app that takes shared plain text; a chosen entry
 * sends the text to its app.
 */
public final class ShareItemsHelper {
    private final Context context;

    public ShareItemsHelper(Context context) {
        this.context = context;
    }

    public ArrayList<ShareEntry<String>> buildShareItems(ShareItem.Listener listener) {
        PackageManager pm = context.getPackageManager();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ArrayList<ShareEntry<String>> items = new ArrayList<ShareEntry<String>>();
        // MATCH_DEFAULT_ONLY keeps only the activities that accept the default category. When no
        // app matches, the loop adds nothing and an empty list is returned.
        for (final ResolveInfo info : pm.queryIntentActivities(send, PackageManager.MATCH_DEFAULT_ONLY)) {
            items.add(new ShareItem<String>(info.loadLabel(pm).toString(), info.loadIcon(pm), (byte) 0, listener) {
                @Override
                protected boolean performAction(String text) {
                    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                    // Setting both the package and the activity name targets exactly the resolved
                    // app. Because info is final and captured per iteration, each anonymous entry
                    // keeps its own target.
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    context.startActivity(intent);
                    return true;
                }
            });
        }
        return items;
    }
}
