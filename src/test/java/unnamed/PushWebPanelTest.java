/*
 * Checks the read web page's error handling under Robolectric. The page opens on a URL, a load
 * failure is sent through the client installed on its WebView, and the test checks that the error
 * panel, error text and error title replace the web content. The JavaScript bridge registered as
 * "read" then closes the page. A second page built from the same intent must come up with its own
 * WebView and no error panel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.common.JSCustomInvoke;
import cn.norvavio.moffice.main.push.read.PushReadWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushWebPanelTest {
    @Test
    public void readPageShowsItsErrorPageAndTheBridgeClosesIt() {
        // Starts from PushWebPanel's reset state, whatever earlier tests left behind.
        PushWebPanel.resetState();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PushReadWebActivity.class).putExtra("netUrl", "http://read.example/b");
        // setup() runs create, start and resume, so the WebView has already been given the URL
        // when it is looked up.
        ActivityController<PushReadWebActivity> controller = Robolectric.buildActivity(PushReadWebActivity.class, open).setup();
        PushReadWebActivity page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.public_questions_content);
        assertEquals("http://read.example/b", shadowOf(web).getLastLoadedUrl());

        // Drives the failure through the WebView's own client with an error code, a description
        // and the loaded URL, so no real network failure is needed.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", "http://read.example/b");

        assertTrue(page.findViewById(R.id.error_page).isShown());
        assertFalse(web.isShown());
        assertEquals(page.getString(R.string.public_error_content), ((TextView) page.findViewById(R.id.webview_error_text)).getText().toString());
        assertEquals(page.getString(R.string.public_error), page.getTitleBar().getTitleView().getText().toString());
        ((JSCustomInvoke) shadowOf(web).getJavascriptInterface("read")).onBackPressed(true);
        // onBackPressed(true) on the bridge asks the activity to finish; isFinishing reports that
        // request before any destroy.
        assertTrue(page.isFinishing());
        // Tears the first page down fully before a second is built from the same intent.
        controller.pause().stop().destroy();
        ActivityController<PushReadWebActivity> next = Robolectric.buildActivity(PushReadWebActivity.class, open).setup();
        // Compares by identity, so a WebView carried over from the failed page would fail here.
        assertNotSame("a page after an error starts afresh", web, next.get().findViewById(R.id.public_questions_content));
        assertFalse(next.get().findViewById(R.id.error_page).isShown());
    }
}
