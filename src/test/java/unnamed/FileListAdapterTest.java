/*
 * Checks RecordListAdapter on a HomeActivity in two ways. The first is where native ads from
 * FBNativeMobileAd are mixed into a list of records, as set by VersionManager and the server
 * params. The second is how a row shows upload state. Ads are handed in statically before the
 * activity starts and cleared again in @After. The main looper is idled after construction and
 * after setList, so work the adapter posts has finished before counts are read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.nativemobile.ad.FBNativeMobileAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileListAdapterTest {
    /**
     * Each record gets a distinct id and name and a modify date of 1000 − i, so record 0 has the
     * latest date.
     */
    private static List<FileItem3> records(int count) {
        List<FileItem3> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FileItem3 item = new FileItem3();
            item.fileId = "f" + i;
            item.name = "doc" + i + ".docx";
            item.modifyDate = 1000 - i;
            records.add(item);
        }
        return records;
    }

    @After
    public void tearDown() {
        FBNativeMobileAd.handIn();
    }

    @Test
    public void adsGoInAtTheServerPositionsAndStayAwayOnceClosed() {
        // The server params ask for the first ad at position 2 and then one every 3 rows.
        VersionManager.create("en00001");
        ServerParamsUtil.setParams("facebookad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"adFirstPosition\",\"value\":\"2\"},{\"key\":\"adInterval\",\"value\":\"3\"}]}");
        FBNativeMobileAd.handIn(new FBNativeMobileAd.Ad("a"), new FBNativeMobileAd.Ad("b"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecordListAdapter adapter = new RecordListAdapter(home, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.setList(records(10));
        shadowOf(Looper.getMainLooper()).idle();

        // Ten records plus two ads make 12. The ads sit at indexes 1 and 4, three apart, and
        // countRecords confirms that only ten real records remain.
        assertEquals(12, adapter.getCount());
        assertTrue(adapter.getItem(1).isAdItem);
        assertTrue(adapter.getItem(4).isAdItem);
        assertEquals(10, RecordPaging.countRecords(adapter.getItems()));

        View ad = adapter.getView(1, null, new FrameLayout(home));
        // Clicking the close button on the first ad's view removes one ad, so the count falls from
        // 12 to 11.
        ad.findViewById(R.id.nativeclose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, adapter.getCount());
        assertTrue(adapter.isAdPositionValid(0));
    }

    @Test
    public void uploadStateShowsOnTheRowUntilItEnds() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecordListAdapter adapter = new RecordListAdapter(home, null, null);
        adapter.setList(records(1));
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout parent = new FrameLayout(home);
        View row = adapter.getView(0, null, parent);

        // After each state change, getView is called again with the same row as the convert view,
        // so the adapter rebinds it: uploading at 40 shows the progress bar and done at 100 hides
        // it.
        adapter.setItemState(row, "s_u_f0", "f0", QingServiceHelper.STATE_UPLOADING, 40);
        row = adapter.getView(0, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.round_progress_bar).getVisibility());

        adapter.setItemState(row, "s_u_f0", "f0", QingServiceHelper.STATE_DONE, 100);
        row = adapter.getView(0, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.round_progress_bar).getVisibility());

        // markUploadFailed stores the message on the item and shows the error view on the row
        // directly, with no rebind.
        adapter.markUploadFailed(row, "quota");
        assertEquals("quota", adapter.getItem(0).uploadError);
        assertEquals(View.VISIBLE, row.findViewById(R.id.record_error_msg).getVisibility());
    }
}
