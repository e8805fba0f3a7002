/*
 * Serves one productskill card through InfoFlowTestHost and checks that clicking it starts the
 * forum home activity with the card's neturl passed as forumUrl.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InfoFlowTestHost.cardJson;

import android.content.Intent;

import cn.norvavio.moffice.main.local.home.forum.ForumHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductSkillCardTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    @Test
    public void opensTheTipInTheCollege() throws Exception {
        host.server.addCard(cardJson("1", "productskill", "title", "Merge cells", "neturl", "http://forum.example/skill/3"));
        host.open(1);

        host.card(0).performClick();

        // Robolectric records the started intent on the activity's shadow instead of launching it.
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ForumHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://forum.example/skill/3", page.getStringExtra("forumUrl"));
    }
}
