package unnamed;

import android.os.Bundle;

/**
 * Sends the pad home a page switch or an action for its page in front.
 */
public final class HomeNavigator {
    /** Shows the page of tag; with back set, back returns to the page of backTag. */
    public static void switchFragment(String tag, boolean back, String backTag) {
        Bundle bundle = new Bundle();
        bundle.putString("ACTION_TYPE", "AC_TYPE_FRAGMENT_SWITCH");
        bundle.putString("KEY_HOME_FRAGMENT_TAG", tag);
        if (back) {
            bundle.putString("KEY_HOME_FRAGMENT_BACK_TAG", backTag);
        }
        RoamingTagUtil.applyArgs(bundle);
    }

    /** The roaming service starts and stops with its actions; every action goes to the page in front. */
    public static void sendAction(String action) {
        RoamingServiceUtil.onAction(action);
        Bundle bundle = new Bundle();
        bundle.putString("ACTION_TYPE", action);
        RoamingTagUtil.applyArgs(bundle);
    }
}
