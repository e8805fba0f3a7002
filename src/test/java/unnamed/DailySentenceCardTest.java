/*
 * Checks the daily-sentence card in an info flow run by InfoFlowTestHost. The host's fake server
 * supplies the sentence response and the card list, and records each request as a string. Each
 * test queues a card and opens the flow. It then waits on the asynchronous load with await, before
 * reading the card's text views or clicking its like control.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.InfoFlowTestHost.cardJson;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailySentenceCardTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    /**
     * Reads a text view on the card by id, as plain text.
     */
    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSentenceAndLikesItOnce() throws Exception {
        // The like count arrives as the string "3"; the card shows it as "3 likes".
        host.server.setSentence("{\"sid\":\"s7\",\"en\":\"Stay hungry.\",\"cn\":\"求知若饥\",\"praise\":\"3\"}");
        host.server.addCard(cardJson("1", "dailysentence"));
        host.open(1);
        View card = host.card(0);
        InfoFlowTestHost.await(() -> text(card, R.id.sentence_en).equals("Stay hungry."));
        assertEquals("求知若饥", text(card, R.id.sentence_cn));

        card.findViewById(R.id.praise_layout).performClick();
        // The count rises to 4 at once on click, before the like request has reached the server.
        assertEquals("4 likes", text(card, R.id.praise));
        // The like is sent to the sentence API, marked with act=2.
        InfoFlowTestHost.await(() -> host.server.requests().stream().anyMatch(r -> r.contains("act=2")));

        card.findViewById(R.id.praise_layout).performClick();
        // A second click only raises the already-liked toast and leaves the count at 4.
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("4 likes", text(card, R.id.praise));
    }

    @Test
    public void showsSentenceWhenResponseHasNullField() throws Exception {
        // The null field comes first, before the fields the card shows.
        host.server.setSentence("{\"note\":null,\"sid\":\"s7\",\"en\":\"Stay hungry.\",\"cn\":\"求知若饥\",\"praise\":\"3\"}");
        host.server.addCard(cardJson("1", "dailysentence"));
        host.open(1);
        View card = host.card(0);
        InfoFlowTestHost.await(() -> text(card, R.id.sentence_en).equals("Stay hungry."));
        assertEquals("求知若饥", text(card, R.id.sentence_cn));
        assertEquals("3 likes", text(card, R.id.praise));
    }

    @Test
    public void fallsBackToOwnServerWhenSentenceApiFails() throws Exception {
        // With no sentence response set, the card falls back to the text carried in its own
        // fields, with 0 likes.
        host.server.addCard(cardJson("9", "dailysentence", "wpsen", "Keep going.", "wpscn", "继续"));
        host.open(1);
        View card = host.card(0);
        InfoFlowTestHost.await(() -> text(card, R.id.praise).equals("0 likes"));
        assertEquals("Keep going.", text(card, R.id.sentence_en));

        card.findViewById(R.id.praise_layout).performClick();
        // After the fallback, a like is posted to the app's own server with the card id 9.
        InfoFlowTestHost.await(() -> host.server.requests().contains("POST /infoflow/cn/good id=9"));
        // The sentence API was still tried first.
        assertTrue(host.server.requests().stream().anyMatch(r -> r.startsWith("GET /dsapi?c=dailysentence")));
    }
}
