/*
 * Checks that clicking a read-book card in the info flow starts the read web page with the card's
 * URL and the title flag set. The card JSON is served by the host rule's server. The started
 * intent is taken from the activity's shadow, so nothing is actually launched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InfoFlowTestHost.cardJson;

import android.content.Intent;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.read.PushReadWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadBookCardTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    @Test
    public void opensTheChosenBookPage() throws Exception {
        // The card's URL carries an HTML-escaped ampersand, and the intent's netUrl must arrive
        // unescaped.
        host.server.addCard(cardJson("1", "wpsreadbook", "smtitle_1", "Walden", "smneturl_1", "http://read.example/b?id=1&amp;p=2"));
        host.open(1);
        View card = host.card(0);

        card.findViewById(R.id.smview1).performClick();

        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(PushReadWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://read.example/b?id=1&p=2", page.getStringExtra("netUrl"));
        // The false default means the assertion passes only when the card set the extra.
        assertTrue(page.getBooleanExtra("hastitle", false));
    }
}
