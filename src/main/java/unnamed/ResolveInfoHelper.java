package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import cn.norvavio.moffice.OfficeApp;

/**
 * Labels and icons of the activities that a share can go to, and which of them the share list
 * leaves out.
 */
public final class ResolveInfoHelper {
    public static String getLabel(Context context, ResolveInfo resolveInfo) {
        return resolveInfo.loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getIcon(Context context, ResolveInfo resolveInfo) {
        return resolveInfo.loadIcon(context.getPackageManager());
    }

    /** The packages whose activities are not offered: the app's own. */
    public static String[] getExcludedInfos() {
        return new String[] {OfficeApp.getInstance().getPackageName()};
    }
}
