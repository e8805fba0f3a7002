package cn.norvavio.moffice.main.local.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplaydisable.SharePlayDisableActivity;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CustomDialog;
import unnamed.RoamingTagUtil;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PadHomeActivityTest {
    private static PopupWindow openMore(PadHomeActivity home) {
        home.findViewById(R.id.pad_home_more).performClick();
        return shadowOf(home.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void moreOpensMeAndOutsideChinaTheSharePlayNotice() {
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        openMore(home).getContentView().findViewById(R.id.me_layout).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        VersionManager.create("en00001");
        openMore(home).getContentView().findViewById(R.id.play_share_ppt_layout).performClick();
        assertEquals(SharePlayDisableActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerSwitchesTheHomePage() {
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.applauncher_list);
        menu.performItemClick(null, 3, 0);
        assertEquals(".RoamingStarFragment", RoamingTagUtil.getCurrentTag());
        menu.performItemClick(null, 1, 0);
        assertEquals(".OpenFragment", RoamingTagUtil.getCurrentTag());
    }

    @Test
    public void backAsksBeforeTheHomeCloses() {
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        assertTrue(home.isFinishing());
    }
}
