/*
 * Covers the dialog that ShowAdPageRunnable opens for an ad page. Its WebView loads the URL, Back
 * steps through the page history while there is any, and the title bar's return button closes the
 * dialog. With both flags set, links with other schemes start an outside activity and downloads
 * are queued with DownloadManager. With both flags cleared, neither happens, though the link is
 * still taken from the WebView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdWebDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs the runnable through a DialogLauncher on the activity and returns the dialog it showed.
     * outsideApps governs links to other schemes, and downloads governs whether downloads are
     * queued.
     */
    private Dialog show(boolean outsideApps, boolean downloads) {
        new ShowAdPageRunnable(new DialogLauncher(activity), "http://ad.example/page", outsideApps, downloads).run();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void adPageOpensInTheDialogAndBackWalksItsHistory() {
        Dialog dialog = show(true, true);
        WebView web = dialog.findViewById(R.id.taobao_ad_webVi);
        assertEquals("http://ad.example/page", shadowOf(web).getLastLoadedUrl());

        // With history to go back to, the back key is consumed and calls goBack once instead of
        // closing the dialog.
        shadowOf(web).setCanGoBack(true);
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        ((TitleBar) dialog.findViewById(R.id.taobao_ad_titleBar)).mReturn.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherSchemesAndDownloadsLeaveTheAppOnlyWhenAllowed() {
        WebView web = show(true, true).findViewById(R.id.taobao_ad_webVi);
        // An https link stays in the WebView (false); the custom-scheme link is taken over (true)
        // and opened as an activity with that link as its data.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ad.example/next"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shop://item/1"));
        assertEquals("shop://item/1", shadowOf(activity).getNextStartedActivity().getDataString());
        // The APK download becomes one DownloadManager request.
        shadowOf(web).getDownloadListener().onDownloadStart("http://ad.example/app.apk", "", "", "application/vnd.android.package-archive", 10);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());

        // With both flags cleared, the custom-scheme link is still taken over but starts no
        // activity, and the download leaves the request count at 1.
        web = show(false, false).findViewById(R.id.taobao_ad_webVi);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shop://item/2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(web).getDownloadListener().onDownloadStart("http://ad.example/app2.apk", "", "", "", 10);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }
}
