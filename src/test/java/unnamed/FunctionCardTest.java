/*
 * Signs a user in, serves a roaming card and a send-to-desktop card, and opens the info flow
 * through InfoFlowTestHost. For a signed-in user only the desktop card is listed. Clicking its
 * button pins a shortcut with the id desktop, and following that shortcut's intent leads to the
 * home activity even when a recent document is recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.InfoFlowTestHost.cardJson;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.AppStartTest;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.main.local.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FunctionCardTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    @Test
    public void sendsAppToDesktopAndDropsRoamingForSignedInUser() throws Exception {
        AccountManager.signIn("7", "Li");
        host.server.addCard(cardJson("1", "function", "action", "roaming", "button_name", "Turn on roaming"));
        host.server.addCard(cardJson("2", "function", "action", "desktop", "button_name", "Send to desktop"));
        // The roaming card is one of the two served, but only one row is expected, so the
        // signed-in user does not get it.
        ListView list = host.open(1);
        // Only the cards' own requests count: an earlier test's background work may reach this server too.
        InfoFlowTestHost.await(() -> host.server.requests().stream().filter(r -> r.contains("/cards")).count() == 1);
        // The adapter count includes footer views, so they are subtracted to leave the cards
        // alone.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

        TextView button = host.card(0).findViewById(R.id.button);
        assertEquals("Send to desktop", button.getText().toString());
        // The click pins the shortcut through ShortcutManager and relabels the button.
        button.performClick();

        assertEquals("Sent to the desktop", button.getText().toString());
        ShortcutManager shortcuts = host.activity.getSystemService(ShortcutManager.class);
        assertEquals("desktop", shortcuts.getPinnedShortcuts().get(0).getId());

        // The pinned shortcut opens the home, even with a document open last; no one else makes it.
        File last = new File(host.activity.getFilesDir(), "last.docx");
        last.createNewFile();
        LabelRecord record = new LabelRecord();
        record.filePath = last.getPath();
        // Recording an existing file as a label record sets up a launch that could reopen that
        // document.
        OfficeApp.getInstance().getLabelRecords().put(record, true);
        assertEquals(HomeActivity.class.getName(), AppStartTest.follow(shortcuts.getPinnedShortcuts().get(0).getIntent()));
        assertTrue(host.activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0).isEmpty());
    }
}
