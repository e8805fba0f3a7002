/*
 * Checks that a "hotnews" card fills its list from the news queued on the test server under its
 * "channel_id", and that a tapped row opens its own article in the in-app web page. The rows
 * arrive asynchronously, so the test polls until the list holds both children before reading them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InfoFlowTestHost.cardJson;
import static unnamed.InfoFlowTestHost.newsJson;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WpsNewsCardTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    @Test
    public void listsNewsRowsThatOpenTheirArticlesInTheApp() throws Exception {
        // "newscounts" is "2", the same as the number of rows queued below. The "channel_id" value
        // "rows" is the key those rows are filed under.
        host.server.addCard(cardJson("1", "hotnews", "newscounts", "2", "channel_id", "rows"));
        host.server.addNews("rows", newsJson("r1", "First", 0));
        host.server.addNews("rows", newsJson("r2", "Second", 3));
        host.open(1);
        ViewGroup rows = host.card(0).findViewById(R.id.list);
        // Reading the list before this wait could find it still empty.
        InfoFlowTestHost.await(() -> rows.getChildCount() == 2);
        // Rows keep the order in which they were queued, so "Second" is the list's second child.
        assertEquals("Second", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());

        rows.getChildAt(1).performClick();

        Intent article = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(PushTipsWebActivity.class.getName(), article.getComponent().getClassName());
        // The address ends in the tapped row's id, r2, so a tap routed to the wrong row would fail
        // here.
        assertEquals("http://news.example/a/r2", article.getStringExtra(PushExtras.EXTRA_URL));
    }
}
