/*
 * Puts six recent files and two native ads on the phone home, with server parameters placing the
 * first ad at position 2 and one every 3 rows, then closes an ad. tearDown hands in an empty set
 * of ads after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.nativemobile.ad.FBNativeMobileAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdAdapterTest {
    @After
    public void tearDown() {
        FBNativeMobileAd.handIn();
    }

    @Test
    public void recentListTakesAdsAtTheServerPositionsAndDropsAClosedOne() {
        VersionManager.create("en00001");
        ServerParamsUtil.setParams("facebookad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"adFirstPosition\",\"value\":\"2\"},{\"key\":\"adInterval\",\"value\":\"3\"}]}");
        FBNativeMobileAd.handIn(new FBNativeMobileAd.Ad("a"), new FBNativeMobileAd.Ad("b"));
        for (int i = 0; i < 6; i++) {
            // Six files fill the six file rows the counts below rely on.
            RecentFileStore.add("/sdcard/doc" + i + ".docx", true);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HistoryAdAdapter adapter = (HistoryAdAdapter) ((ListView) home.findViewById(R.id.phone_home_recent_list)).getAdapter();
        // Resuming and then idling the main looper lets the list load the files and place the ads.
        home.onResume();
        shadowOf(Looper.getMainLooper()).idle();

        // Six files plus two ads give 8 rows; position 2 is index 1, and the next ad comes 3 rows
        // later at index 4.
        assertEquals(8, adapter.getCount());
        assertTrue(adapter.getItem(1).isAdItem);
        assertTrue(adapter.getItem(4).isAdItem);
        View ad = adapter.getView(1, null, new FrameLayout(home));
        ad.findViewById(R.id.nativeclose).performClick();
        // Closing the first ad removes its row, leaving 7, and the second ad moves up from 4 to 3.
        assertEquals(7, adapter.getCount());
        assertTrue(adapter.getItem(3).isAdItem);
    }
}
