/*
 * Runs the pad home on a large landscape configuration with six recent files and two ads, placed
 * from position 2 every 3 rows with a close distance of 1. The recent page is the fragment tagged
 * .default, and its list view uses HomeHistoryAdAdapter. The test checks where the ads sit, how a
 * file row is labelled, and how the rows shift after an ad is closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.local.home.PadHomeActivity;
import cn.norvavio.moffice.nativemobile.ad.FBNativeMobileAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HomeHistoryAdAdapterTest {
    @After
    public void tearDown() {
        FBNativeMobileAd.handIn();
    }

    @Test
    public void padRecentPageListsTheFilesWithAdsAtTheServerPositions() {
        VersionManager.create("en00001");
        ServerParamsUtil.setParams("facebookad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"adFirstPosition\",\"value\":\"2\"},{\"key\":\"adInterval\",\"value\":\"3\"},"
                + "{\"key\":\"adclosedistance\",\"value\":\"1\"}]}");
        FBNativeMobileAd.handIn(new FBNativeMobileAd.Ad("a"), new FBNativeMobileAd.Ad("b"));
        for (int i = 0; i < 6; i++) {
            RecentFileStore.add("/sdcard/doc" + i + ".docx", true);
        }
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        // Idling the main looper lets the fragment load its list before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".default", RoamingTagUtil.getCurrentTag());
        ListView list = (ListView) home.getFragmentManager().findFragmentByTag(".default").getView();
        HomeHistoryAdAdapter adapter = (HomeHistoryAdAdapter) list.getAdapter();

        // Six files plus two ads give 8 rows, with the ads at index 1, for position 2, and at
        // index 4, three rows later.
        assertEquals(8, adapter.getCount());
        assertTrue(adapter.getItem(1).isAdItem);
        assertTrue(adapter.getItem(4).isAdItem);
        View row = adapter.getView(0, null, new FrameLayout(home));
        // Row 0 is the last file added, doc5: the name is shown without its extension, and the
        // extension is shown separately in upper case.
        assertEquals("doc5", ((TextView) row.findViewById(R.id.history_record_item_name)).getText().toString());
        assertEquals("DOCX", ((TextView) row.findViewById(R.id.history_record_item_ext)).getText().toString());

        // A closed ad leaves its row for the closing distance; the later ad moves up a row.
        adapter.getView(1, null, new FrameLayout(home)).findViewById(R.id.nativeclose).performClick();
        assertEquals(7, adapter.getCount());
        // Index 1 now holds a file, and the later ad sits at 3, one row earlier than before.
        assertFalse(adapter.getItem(1).isAdItem);
        assertTrue(adapter.getItem(3).isAdItem);
    }
}
