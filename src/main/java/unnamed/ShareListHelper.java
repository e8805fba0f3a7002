package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The mail entry of the share list and the filtering of the activities that it offers.
 */
public final class ShareListHelper {
    /** Receives the activity that the user chose to share with. */
    public interface OnTargetClick {
        void onTargetClick(ResolveInfo resolveInfo);
    }

    /** Removes the activities of the excluded packages; a null list is left as it is. */
    public static void removeExcluded(List<ResolveInfo> infos, String[] excludedPackages) {
        if (infos == null) {
            return;
        }
        List<String> excluded = Arrays.asList(excludedPackages);
        Iterator<ResolveInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            if (excluded.contains(iterator.next().activityInfo.packageName)) {
                iterator.remove();
            }
        }
    }

    /** Lets the user pick a mail app and hands it to onTargetClick. */
    public static final class MailShareItem extends ShareItem<String> {
        private final Context context;
        private final OnTargetClick onTargetClick;

        public MailShareItem(String text, Drawable icon, byte priority, Listener listener, Context context, OnTargetClick onTargetClick) {
            super(text, icon, priority, listener);
            this.context = context;
            this.onTargetClick = onTargetClick;
        }

        @Override
        protected boolean performAction(String path) {
            ActivityPicker.pick(context, new ActivityPicker.ActivityCallback() {
                @Override
                public void onActivityPicked(ResolveInfo resolveInfo) {
                    onTargetClick.onTargetClick(resolveInfo);
                }
            });
            return true;
        }
    }
}
