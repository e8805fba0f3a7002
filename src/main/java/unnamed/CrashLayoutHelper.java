package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the crash prompt: full width on a phone in portrait, a narrower card otherwise.
 */
public final class CrashLayoutHelper {
    public static void updateLayout(boolean pad, boolean landscape, View root) {
        View card = root.findViewById(cn.norvavio.moffice.R.id.crash_card);
        ViewGroup.LayoutParams params = card.getLayoutParams();
        int screenWidth = root.getResources().getDisplayMetrics().widthPixels;
        params.width = pad || landscape ? screenWidth * 3 / 5 : ViewGroup.LayoutParams.MATCH_PARENT;
        card.setLayoutParams(params);
    }
}
