package unnamed;

import android.app.Activity;

import cn.norvavio.moffice.R;

/**
 * The width of the pad home's side menu: a fixed width, at most a third of the screen.
 */
public final class MenuSizeHelper {
    public static int getSize(Activity activity, boolean translucent) {
        int width = activity.getResources().getDimensionPixelSize(R.dimen.pad_home_menu_width);
        return Math.min(width, DeviceUtil2.getScreenWidth(activity) / 3);
    }
}
