/*
 * Checks the info-flow ad cards through InfoFlowTestHost. The host's server supplies four cards in
 * three ad layouts, the host opens the feed, and the shown title and description text is checked.
 * A click leads to the browser's VIEW intent when jumptype is browser, and to the app's
 * PushTipsWebActivity otherwise. A card without a link gets no click listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InfoFlowTestHost.cardJson;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCardsTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    /** Where a click on the card goes: the browser's VIEW of a link, or the app's own web screen. */
    private String clickAndGetTarget(View card) {
        card.performClick();
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        return opened.getComponent() == null ? opened.getAction() + " " + opened.getDataString()
                : opened.getComponent().getShortClassName() + " " + opened.getStringExtra(PushExtras.EXTRA_URL);
    }

    @Test
    public void adCardsShowTheAdAndOpenItsLinkInTheBrowserOrInTheApp() throws Exception {
        // Only this card sets jumptype to browser, so only its click leaves the app.
        host.server.addCard(cardJson("1", "bigpicad", "ad_title", "Big", "description", "Big ad", "imgurl", "http://img.example/big.png",
                "neturl", "http://land.example/big", "jumptype", "browser"));
        host.server.addCard(cardJson("2", "smallpicad", "ad_title", "Small", "description", "Small ad", "neturl", "http://land.example/small"));
        host.server.addCard(cardJson("3", "threepicsads", "ad_title", "Three", "imgurl_1", "http://img.example/1.png", "neturl", "http://land.example/three"));
        host.server.addCard(cardJson("4", "smallpicad", "ad_title", "No link"));
        host.open(4);

        View big = host.card(0);
        assertEquals("Big|Big ad", ((TextView) big.findViewById(R.id.title)).getText() + "|" + ((TextView) big.findViewById(R.id.content)).getText());
        assertEquals(Intent.ACTION_VIEW + " http://land.example/big", clickAndGetTarget(big));
        View small = host.card(1);
        assertEquals("Small ad", ((TextView) small.findViewById(R.id.content)).getText().toString());
        assertEquals(".main.push.explore.PushTipsWebActivity http://land.example/small", clickAndGetTarget(small));
        View three = host.card(2);
        assertEquals("Three", ((TextView) three.findViewById(R.id.title)).getText().toString());
        assertEquals(".main.push.explore.PushTipsWebActivity http://land.example/three", clickAndGetTarget(three));
        // The fourth card has no neturl, so no click listener is set on it.
        assertFalse(host.card(3).hasOnClickListeners());
    }
}
