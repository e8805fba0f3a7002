package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.pad.fragment.AbsFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of the pad home, by tag: it shows the page that a switch names in the home's page
 * container, creating it from its class on first use, and hands other actions to the page in
 * front. A tag with no page class is still the current page, with an empty container.
 */
public final class RoamingTagUtil {
    /** The page classes of the tags, by name, as the home's pages come from other parts. */
    static final Map<String, String> PAGES = new HashMap<>();
    private static RoamingTagUtil instance;
    private static String currentTag;

    static {
        PAGES.put(".RoamingFragment", "cn.norvavio.moffice.main.cloud.roaming.pad.fragment.PadRoamingFilesFragment");
        PAGES.put(".RoamingStarFragment", "cn.norvavio.moffice.main.cloud.roaming.pad.fragment.PadRoamingStarFragment");
        PAGES.put(".OpenFragment", "unnamed.BrowserContext");
        PAGES.put(".default", "unnamed.PadRecentFragment");
    }

    private final Activity activity;
    private String backTag;
    private int orientation;

    private RoamingTagUtil(Activity activity) {
        this.activity = activity;
    }

    public static synchronized RoamingTagUtil getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new RoamingTagUtil(activity);
        }
        return instance;
    }

    public static String getCurrentTag() {
        return currentTag;
    }

    /** The tag to restore the home with. */
    public static String getSavedTag() {
        return currentTag;
    }

    public static synchronized void dispose() {
        instance = null;
        currentTag = null;
    }

    /** Handles a switch bundle by showing its page; any other action goes to the page in front. */
    public static void applyArgs(Bundle bundle) {
        RoamingTagUtil host = instance;
        if (host == null) {
            return;
        }
        if ("AC_TYPE_FRAGMENT_SWITCH".equals(bundle.getString("ACTION_TYPE"))) {
            String tag = bundle.getString("KEY_HOME_FRAGMENT_TAG");
            if (!TextUtils.isEmpty(tag)) {
                host.backTag = bundle.getString("KEY_HOME_FRAGMENT_BACK_TAG");
                host.show(tag);
            }
        } else {
            AbsFragment page = host.getCurrentFragment();
            if (page != null) {
                page.handleAction(bundle);
            }
        }
    }

    /**
     * Takes the page of tag (".star" names the star page) off the home; with it in front, the home
     * refreshes its page as for a signed-out user, which shows its start page.
     */
    public static void closeFragment(String tag) {
        RoamingTagUtil host = instance;
        if (host == null) {
            return;
        }
        tag = ".star".equals(tag) ? ".RoamingStarFragment" : tag;
        Fragment page = host.activity.getFragmentManager().findFragmentByTag(tag);
        if (page != null) {
            host.activity.getFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        }
        if (tag.equals(currentTag)) {
            currentTag = null;
            BackgroundExecutor2.getInstance().sendEvent(EventType.homepage_refresh);
        }
    }

    private void show(String tag) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment page = manager.findFragmentByTag(tag);
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        AbsFragment shown = getCurrentFragment();
        if (shown != null && shown != page) {
            transaction.hide(shown);
        }
        if (page == null && PAGES.containsKey(tag)) {
            try {
                page = Fragment.instantiate(activity, PAGES.get(tag));
                transaction.add(R.id.pad_home_page_container, page, tag);
            } catch (Fragment.InstantiationException e) {
                page = null;
            }
        } else if (page != null) {
            transaction.show(page);
        }
        transaction.commitAllowingStateLoss();
        currentTag = tag;
    }

    public AbsFragment getCurrentFragment() {
        if (currentTag == null) {
            return null;
        }
        Fragment page = activity.getFragmentManager().findFragmentByTag(currentTag);
        return page instanceof AbsFragment ? (AbsFragment) page : null;
    }

    /** Lays the page container out anew for the orientation. */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            View container = activity.findViewById(R.id.pad_home_page_container);
            if (container != null) {
                container.requestLayout();
            }
        }
    }

    /** Back returns to the page that the last switch came from, once. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(backTag)) {
            String tag = backTag;
            backTag = null;
            show(tag);
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** When the app leaves the front, the roaming page stops its service. */
    public void onPublicToBackground() {
        HomeNavigator.sendAction("AC_STOP_ROAMING_SERVICE");
    }
}
