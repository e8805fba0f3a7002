/*
 * Checks where HomeLauncher.startHome sends a document's activity. On a phone it goes through
 * StartPublicActivity, which starts HomeActivity with the fragment tag and file path as extras. On
 * a large landscape screen it starts PadHomeActivity directly, and that activity switches to the
 * page asked for.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.main.local.home.PadHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeLauncherTest {
    @Test
    public void aDocumentGoesHomeOnAPhoneThroughThePublicStart() {
        Activity document = Robolectric.buildActivity(Activity.class).setup().get();
        HomeLauncher.startHome(document, "/sdcard/a.docx", ".OpenFragment", null, null);
        // On a phone the document does not start the home itself; it starts the public router
        // first.
        Intent start = shadowOf(document).getNextStartedActivity();
        assertEquals(StartPublicActivity.class.getName(), start.getComponent().getClassName());
        // The router has to be set up with the same intent to produce the home start that carries
        // the extras.
        Activity router = Robolectric.buildActivity(StartPublicActivity.class, start).setup().get();
        Intent home = shadowOf(router).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(".OpenFragment", home.getStringExtra("KEY_HOME_FRAGMENT_TAG"));
        assertEquals("/sdcard/a.docx", home.getStringExtra("MULTIDOC_FLAG_FILEPATH"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadTheHomeOpensOnThePageItIsAskedFor() {
        Activity document = Robolectric.buildActivity(Activity.class).setup().get();
        HomeLauncher.startHome(document, "/sdcard/a.docx", ".RoamingStarFragment", null, null);
        // On a pad there is no router step: the first start already targets the pad home.
        Intent home = shadowOf(document).getNextStartedActivity();
        assertEquals(PadHomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(PadHomeActivity.class, home).setup();
        // Only the intent carries the tag; setting up the pad home from it makes that tag current.
        assertEquals(".RoamingStarFragment", RoamingTagUtil.getCurrentTag());
    }
}
