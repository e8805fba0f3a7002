/*
 * Tests SharePlayDisableActivity, a share-play notice whose one button either takes a support vote
 * or offers an update, with a local SharePlayServer held by LocalServerRule. One test reaches the
 * notice from the phone home screen and waits for the server's switch file to turn the button into
 * the update offer, one checks that the vote is kept across notice instances, and one follows the
 * update button through StartPublicActivity to the About screen.
 */
package cn.norvavio.moffice.common.shareplaydisable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.local.appsetting.aboutsoft.AboutSoftwareActivity;
import cn.norvavio.moffice.main.local.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import server.SharePlayServer;
import unnamed.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class SharePlayDisableActivityTest {
    @Rule
    public LocalServerRule<SharePlayServer> local = new LocalServerRule<>(() -> new SharePlayServer(0));

    @Test
    public void theServersSwitchTurnsTheNoticeIntoAnUpdateOffer() throws Exception {
        // The switch file at this path holds "1", after which the button text is expected to
        // become the update offer.
        local.server.putFile("/shareplay/shareplayswitch.txt", "1".getBytes(StandardCharsets.UTF_8));
        // Outside China the phone home's More > Share play opens the notice.
        VersionManager.create("en00001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // More opens a popup window; its share-play entry is clicked there, and the intent that
        // click starts is used to build the notice.
        home.findViewById(R.id.phone_home_more).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.play_share_ppt_layout).performClick();
        Activity notice = Robolectric.buildActivity(SharePlayDisableActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Button update = (Button) notice.findViewById(R.id.public_shareplay_supportview);
        String offer = notice.getString(R.string.public_shareplay_update_version);
        // The button text changes only after the switch file is read, so the test polls for the
        // offer rather than checking once.
        LocalServerRule.await(() -> offer.equals(update.getText().toString()));
    }

    @Test
    public void supportVoteIsTakenOnce() {
        Activity notice = Robolectric.buildActivity(SharePlayDisableActivity.class).setup().get();
        Button support = (Button) notice.findViewById(R.id.public_shareplay_supportview);
        assertTrue(support.isEnabled());
        support.performClick();
        // The first click disables the button, and a fresh notice starts disabled too, so the vote
        // outlives the activity.
        assertFalse(support.isEnabled());
        Activity again = Robolectric.buildActivity(SharePlayDisableActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.public_shareplay_supportview).isEnabled());
    }

    @Test
    public void updateButtonOpensAboutOverTheHome() {
        // With this preference entry written before the notice is created, the button shows the
        // update offer from the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("1", Context.MODE_MULTI_PROCESS).edit().putString("4", "5").commit();
        Activity notice = Robolectric.buildActivity(SharePlayDisableActivity.class).setup().get();
        Button update = (Button) notice.findViewById(R.id.public_shareplay_supportview);
        assertEquals(notice.getString(R.string.public_shareplay_update_version), update.getText().toString());
        update.performClick();
        // The click finishes the notice and starts StartPublicActivity, which in turn starts
        // AboutSoftwareActivity.
        assertTrue(notice.isFinishing());

        Intent start = shadowOf(notice).getNextStartedActivity();
        assertEquals(StartPublicActivity.class.getName(), start.getComponent().getClassName());
        Activity router = Robolectric.buildActivity(StartPublicActivity.class, start).setup().get();
        Intent about = shadowOf(router).getNextStartedActivity();
        assertEquals(AboutSoftwareActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(AboutSoftwareActivity.class, about).setup().get();
        TextView version = (TextView) aboutScreen.findViewById(R.id.about_version);
        // The About screen fills its version line from app_version through the
        // public_about_version format.
        assertEquals(aboutScreen.getString(R.string.public_about_version, aboutScreen.getString(R.string.app_version)),
                version.getText().toString());
    }
}
