/*
 * Checks where a tap on a "wpscollege" card leads, depending on whether anyone is signed in and
 * whether the card carries a "tempneturl". Two cards are queued on the host's server before the
 * screen is opened: the first has only a "neturl", and the second has both. Each click is paired
 * with the next intent popped from the activity's shadow, so the reads follow the order of the
 * clicks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InfoFlowTestHost.cardJson;

import android.content.Intent;

import cn.norvavio.moffice.main.cloud.roaming.login.phone.PhoneQingLoginActivity;
import cn.norvavio.moffice.main.local.home.forum.ForumHomeActivity;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WpsCollegeCardTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    @Test
    public void opensForumOnlyWhenSignedInElseTemporaryPageOrLogin() throws Exception {
        // Card "1" has no temporary address, so while signed out its tap has nowhere to go but
        // login.
        host.server.addCard(cardJson("1", "wpscollege", "title", "Tables", "neturl", "http://forum.example/t/1"));
        host.server.addCard(cardJson("2", "wpscollege", "title", "Charts", "neturl", "http://forum.example/t/2",
                "tempneturl", "http://forum.example/guest/2"));
        host.open(2);
        ShadowActivity screen = shadowOf(host.activity);

        // Signed out and with no "tempneturl", the tap opens the phone login screen rather than
        // the forum.
        host.card(0).performClick();
        assertEquals(PhoneQingLoginActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        // The state is still signed out, but card "2" has a "tempneturl", so the guest address
        // opens in the in-app web page instead of login.
        host.card(1).performClick();
        Intent temporary = screen.getNextStartedActivity();
        assertEquals(PushTipsWebActivity.class.getName(), temporary.getComponent().getClassName());
        assertEquals("http://forum.example/guest/2", temporary.getStringExtra(PushExtras.EXTRA_URL));

        // Once signed in, the card's own "neturl" takes precedence over "tempneturl" and is handed
        // to the forum screen under the "forumUrl" extra.
        AccountManager.signIn("7", "Li");
        host.card(1).performClick();
        Intent forum = screen.getNextStartedActivity();
        assertEquals(ForumHomeActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("http://forum.example/t/2", forum.getStringExtra("forumUrl"));
    }
}
