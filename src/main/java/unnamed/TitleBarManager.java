/*
 * Sets the pad home title from the current roaming tag and reports whether the title bar is still
 * animating.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The pad home's title bar: it names the page in front, and counts as busy while it moves.
 */
public final class TitleBarManager {
    /**
     * Maps a roaming tag to the string resource of its page title; two tags can share a title.
     */
    private static final Map<String, Integer> TITLES = new HashMap<>();

    static {
        TITLES.put(".default", R.string.home_page_recent);
        TITLES.put(".OpenFragment", R.string.home_page_open);
        TITLES.put(".RoamingFragment", R.string.home_page_roaming);
        TITLES.put(".RoamingStarFragment", R.string.home_page_star);
        TITLES.put(".star", R.string.home_page_star);
        TITLES.put(".FindFragment", R.string.home_page_find);
    }

    public final ToolbarView toolbarView;
    private final TextView title;

    private TitleBarManager(View bar, TextView title) {
        this.toolbarView = new ToolbarView(bar);
        this.title = title;
    }

    public static TitleBarManager create(Activity activity) {
        return new TitleBarManager(activity.findViewById(R.id.pad_home_titlebar),
                (TextView) activity.findViewById(R.id.pad_home_title));
    }

    public boolean isBusy() {
        // The animation is read from the bar's view each time, so busy means one has started and
        // not yet ended.
        Animation animation = toolbarView.view.getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    /** Names the page in front, or the app when none is. */
    public void refresh() {
        // A tag missing from the map, or a null tag, gives null here, and the title falls back to
        // the app name.
        Integer name = TITLES.get(RoamingTagUtil.getCurrentTag());
        // The non-null Integer is unboxed, so setText gets a resource id in both branches.
        title.setText(name != null ? name : R.string.app_name);
    }

    public static final class ToolbarView {
        final View view;

        ToolbarView(View view) {
            this.view = view;
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }
    }
}
