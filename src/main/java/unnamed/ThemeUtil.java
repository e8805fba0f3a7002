package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;

/**
 * The app's colour theme for its bars.
 */
public final class ThemeUtil {
    public static void applyTitleTheme(View titleLayout) {
        titleLayout.setBackgroundResource(R.color.phone_title_bar_bg);
    }
}
