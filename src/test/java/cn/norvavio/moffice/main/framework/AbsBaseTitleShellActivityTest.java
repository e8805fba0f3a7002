/*
 * Checks that AbsBaseTitleShellActivity hosts the page supplied by getActivityImpl. The page's
 * title must appear in the title bar, and its main view must be the single child of content_lay.
 * Its onCreate and onResume must run in that order, and the back button must finish the shell.
 * Calls are logged into a static list shared by the test and the nested SettingsShell.
 */
package cn.norvavio.moffice.main.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.RootView;

@RunWith(RobolectricTestRunner.class)
public class AbsBaseTitleShellActivityTest {
    /**
     * Static so that the page built inside the activity and the test share one log.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Public and static so that Robolectric can instantiate it as an activity.
     */
    public static class SettingsShell extends AbsBaseTitleShellActivity {
        @Override
        public IBaseActivity getActivityImpl() {
            return new IBaseActivity(this) {
                @Override
                public RootView createRootView() {
                    final TextView text = new TextView(mActivity);
                    text.setText("page body");
                    return new RootView() {
                        public View getMainView() {
                            return text;
                        }

                        public String getViewTitle() {
                            return "Page";
                        }
                    };
                }

                @Override
                public void onCreate(Bundle bundle) {
                    calls.add("create");
                }

                @Override
                public void onResume() {
                    calls.add("resume");
                }
            };
        }
    }

    @Test
    public void shellShowsThePageUnderItsTitleAndForwardsItsLifecycle() {
        SettingsShell shell = Robolectric.buildActivity(SettingsShell.class).setup().get();
        // The title comes from the root view's getViewTitle.
        assertEquals("Page", ((TextView) shell.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) shell.findViewById(R.id.content_lay)).getChildCount());
        // Exactly these two entries, in this order, show that setup forwards create and then
        // resume, once each.
        assertEquals(List.of("create", "resume"), calls);
        shell.findViewById(R.id.title_bar_back).performClick();
        assertTrue(shell.isFinishing());
    }
}
