/*
 * Checks the card's share flow: with one app registered to take plain-text sends, opening the host
 * on a single "share" card and clicking its share entry starts that app's activity. The started
 * intent carries the host's document as its stream.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InfoFlowTestHost.cardJson;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.norvavio.moffice.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareCardTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    @Test
    public void sendsTheHostsDocumentToTheChosenApp() throws Exception {
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        // Registers the activity as the only one that resolves ACTION_SEND for text/plain, so this
        // is the app the card offers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weixin);
        host.server.addCard(cardJson("1", "share"));
        host.open(1);

        host.card(0).findViewById(R.drawable.phone_public_social_ad_weixin).performClick();

        // Reads the activity start that the click queued on the host activity.
        Intent sent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/parse.txt"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
