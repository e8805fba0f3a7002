/*
 * Tests the tablet home under a landscape tablet configuration with a local PushServer. It covers
 * the more popup's entries, drawer switching between pages, the back confirmation and opening a
 * pushed find page. Each test builds its own PadHomeActivity. openMore presses the more button and
 * returns the popup shown most recently, so the popup is opened again before each pick.
 */
package cn.norvavio.moffice.main.local.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplaydisable.SharePlayDisableActivity;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.push.find.PushPadFindWebActivity;
import cn.norvavio.moffice.main.user.UserActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.PushServer;
import unnamed.CustomDialog;
import unnamed.LocalServerRule;
import unnamed.PopularizeHelper;
import unnamed.PopularizeHelperTest;
import unnamed.PushExtras;
import unnamed.PushHelper;
import unnamed.RoamingTagUtil;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PadHomeActivityTest {
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));

    private static PopupWindow openMore(PadHomeActivity home) {
        home.findViewById(R.id.pad_home_more).performClick();
        // getLatestPopupWindow returns the newest popup the application showed, which is the one
        // just opened.
        return shadowOf(home.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void moreOpensMeAndOutsideChinaTheSharePlayNotice() {
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        openMore(home).getContentView().findViewById(R.id.me_layout).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The result is unused; creating a manager for channel en00001 sets the channel that the
        // next click sees, and with it the share play entry opens SharePlayDisableActivity.
        VersionManager.create("en00001");
        openMore(home).getContentView().findViewById(R.id.play_share_ppt_layout).performClick();
        assertEquals(SharePlayDisableActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerSwitchesTheHomePage() {
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.applauncher_list);
        // Drawer position 3 selects the star page and position 1 the open page, as read back from
        // the current roaming tag.
        menu.performItemClick(null, 3, 0);
        assertEquals(".RoamingStarFragment", RoamingTagUtil.getCurrentTag());
        menu.performItemClick(null, 1, 0);
        assertEquals(".OpenFragment", RoamingTagUtil.getCurrentTag());
    }

    @Test
    public void backAsksBeforeTheHomeCloses() {
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        // onKeyDown reports the back key as handled and leaves the home open until the dialog is
        // confirmed.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aFindPushOpensThePadFindPage() throws Exception {
        // Seeds the push server with a promotion item and turns the popularize switch on, so that
        // hasContent fetches the item and downloads its image.
        PopularizeHelperTest.serveItem(local.server);
        ServerParamsUtil.setParams("popularize", "{\"result\":0,\"status\":\"on\"}");
        PopularizeHelper.getInstance(RuntimeEnvironment.getApplication()).hasContent();
        String file = PushHelper.getFilePath("http://push.example.com/files/p.png", "banner_promotion_card", PushHelper.getServerType(PushHelper.isCn()));
        // Waits for the three-byte banner image to arrive at the path PushHelper derives from its
        // URL, card type and server type, so the promoted content is in place before the push is
        // handled.
        LocalServerRule.await(() -> new File(file).length() == 3);

        Intent push = new Intent(RuntimeEnvironment.getApplication(), PadHomeActivity.class)
                .putExtra("push_payload", "cn.norvavio.moffice.main.push.find.PushPadFindWebActivity");
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class, push).setup().get();
        Intent find = shadowOf(home).getNextStartedActivity();
        // The started intent is resolved through the package manager, so it may be implicit as
        // long as it resolves to PushPadFindWebActivity.
        assertEquals(PushPadFindWebActivity.class.getName(), home.getPackageManager().resolveActivity(find, 0).activityInfo.name);
        // The expected URL is the served item's page, not anything carried in the push payload.
        assertEquals("the promoted page", "http://push.example.com/files/page.html", find.getStringExtra(PushExtras.EXTRA_URL));
        PushPadFindWebActivity page = Robolectric.buildActivity(PushPadFindWebActivity.class, find).setup().get();
        // The page must register a JavaScript interface named find on its WebView.
        assertNotNull("the find page's bridge", shadowOf((WebView) page.findViewById(R.id.public_questions_content)).getJavascriptInterface("find"));
    }
}
