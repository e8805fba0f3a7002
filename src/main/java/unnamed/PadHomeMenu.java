/*
 * Builds the pad home's left menu as a LauncherList of four entries and maps a tapped entry to the
 * tag of the page HomeNavigator switches to.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.luancher.view.LauncherList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The pad home's left menu: one entry per home page; a tap shows its page.
 */
public final class PadHomeMenu extends FrameLayout {
    /**
     * Keyed by each entry's text resource, which is also how the click finds the entry's page;
     * ".default" is the tag PadRecentFragment returns.
     */
    private static final Map<Integer, String> PAGES = new HashMap<>();

    static {
        PAGES.put(R.string.home_page_recent, ".default");
        PAGES.put(R.string.home_page_open, ".OpenFragment");
        PAGES.put(R.string.home_page_roaming, ".RoamingFragment");
        PAGES.put(R.string.home_page_star, ".RoamingStarFragment");
    }

    public PadHomeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new LauncherList(context, Arrays.asList(
                new LauncherItem(R.string.home_page_recent, R.drawable.pad_home_menu_recent, null),
                new LauncherItem(R.string.home_page_open, R.drawable.pad_home_menu_open, null),
                new LauncherItem(R.string.home_page_roaming, R.drawable.pad_home_menu_roaming, null),
                new LauncherItem(R.string.home_page_star, R.drawable.pad_home_menu_star, null)),
                new LauncherList.ItemClickListener() {
                    @Override
                    public void onLauncherItemClick(View view, LauncherItem item) {
                        // An entry whose text resource has no key here would pass a null tag.
                        HomeNavigator.switchFragment(PAGES.get(item.getTextRes()), false, null);
                    }
                }));
    }
}
