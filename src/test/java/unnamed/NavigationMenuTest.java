/*
 * Checks a document activity's left navigation menu: it lists recent documents from the
 * recent-file store, unfolds and folds the longer list, closes on back, opens a chosen document in
 * a writer activity and drops its broadcast receiver when disposed. Rows are read by their
 * position in the menu's list layout, so the assertions depend on the order in which the menu
 * builds its rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {
    /**
     * Returns the child at that position of the menu list, cast to TextView.
     */
    private static TextView row(Activity activity, int index) {
        return (TextView) ((LinearLayout) activity.findViewById(R.id.leftmenu_lists)).getChildAt(index);
    }

    @Test
    public void documentMenuListsRecentDocumentsAndOpensOne() throws Exception {
        Activity document = Robolectric.buildActivity(Activity.class).setup().get();
        // Adds r1 to r4 in order; the menu then shows r4 first.
        for (int i = 1; i <= 4; i++) {
            File file = new File(document.getFilesDir(), "r" + i + ".docx");
            file.createNewFile();
            RecentFileStore.add(file.getPath(), true);
        }
        NavigationMenu menu = new NavigationMenu(document, LabelRecord.ActivityType.WRITER);
        menu.setContentView(new TextView(document));
        menu.register("/sdcard/current.docx");
        menu.setMenuOpen(true);

        // Open documents: none, so a refresh row; recent: three and "show more".
        assertEquals(document.getString(R.string.public_leftmenu_refresh), row(document, 1).getText().toString());
        assertEquals("r4.docx", row(document, 3).getText().toString());
        // Row 6 holds "show more"; clicking it unfolds the list, and the oldest file, r1, takes
        // that row.
        row(document, 6).performClick();
        assertEquals("r1.docx", row(document, 6).getText().toString());
        assertTrue("back folds the list first", menu.onBackPressed());
        assertEquals(document.getString(R.string.public_leftmenu_show_more), row(document, 6).getText().toString());
        // A second back closes the drawer.
        assertTrue(menu.onBackPressed());
        assertFalse(menu.drawer.isMenuVisible());

        menu.setMenuOpen(true);
        // Row 3 is r4, and clicking it starts the writer activity.
        row(document, 3).performClick();
        assertEquals("cn.norvavio.moffice.writer.multiactivity.Writer1",
                shadowOf(document).getNextStartedActivity().getComponent().getClassName());

        menu.dispose();
        // After dispose no receiver is left for the history-update broadcast.
        assertTrue(shadowOf(document.getApplication()).getReceiversForIntent(new Intent("UPDATE_HISTORY_RECORD_ACTION")).isEmpty());
    }
}
