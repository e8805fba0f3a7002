/*
 * Opens the find web page with a URL and title, then drives it through its WebView client and the
 * JavaScript bridge named find, checking which activities it starts. The LocalServerRule gives
 * each test a fresh PushServer, whose /docs/report.docx is what the download of that path
 * receives. FindPageView.reset runs before each test so each one starts from the same FindPageView
 * state. Whether the member centre opens directly or through phone login depends on the sign-in
 * state set through AccountManager.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.swiperefreshlayout.widget.ScrollSwipeRefreshLayout;
import cn.norvavio.moffice.main.cloud.roaming.login.phone.PhoneQingLoginActivity;
import cn.norvavio.moffice.main.push.common.JSCustomInvoke;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;
import cn.norvavio.moffice.main.push.find.PushFindWebActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class FindPageViewTest {
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));

    @Before
    public void setUp() throws Exception {
        FindPageView.reset();
    }

    /**
     * Runs the activity through its full lifecycle with the URL and title extras it reads.
     */
    private static PushFindWebActivity open() {
        Intent find = new Intent(RuntimeEnvironment.getApplication(), PushFindWebActivity.class)
                .putExtra(PushExtras.EXTRA_URL, "http://find.example/index").putExtra(PushExtras.EXTRA_TITLE, "Activities");
        return Robolectric.buildActivity(PushFindWebActivity.class, find).setup().get();
    }

    private static JSCustomInvoke bridge(PushFindWebActivity page) {
        // The object the page registers on its WebView under the name find; calling it directly
        // does what the page's script would.
        return (JSCustomInvoke) shadowOf((WebView) page.findViewById(R.id.public_questions_content)).getJavascriptInterface("find");
    }

    /**
     * Removes and returns the next started intent, so each call consumes one start, in order.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void findPageRoutesCommandsAndOpensTheMemberCentreOnlyWhenSignedIn() {
        PushFindWebActivity page = open();
        assertEquals("http://find.example/index", shadowOf((WebView) page.findViewById(R.id.public_questions_content)).getLastLoadedUrl());
        assertEquals("Activities", page.getTitleBar().getTitleView().getText().toString());

        // A link on the find page's own site stays in the view; one to another site opens in the browser.
        WebView web = (WebView) page.findViewById(R.id.public_questions_content);
        // false keeps a same-site link inside the view; true means the client took the link and
        // fired a view intent to the browser.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://find.example/more"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/page", outside.getDataString());

        // The command is query text; its url parameter is URL-decoded before it is given to the
        // tips page.
        bridge(page).handleCommand("webview?url=http%3A%2F%2Ffind.example%2Fnews&title=News");
        Intent news = next();
        assertEquals(PushTipsWebActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://find.example/news", news.getStringExtra(PushExtras.EXTRA_URL));

        // While signed out, the member centre goes to phone login and stores the target URL as
        // pending.
        bridge(page).openMemberCenter("http://find.example/after");
        assertEquals(PhoneQingLoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("http://find.example/after", AccountManager2.getInstance().pendingUrl);
        AccountManager.signIn("7", "li");
        // A fresh page is opened after sign-in, and the started intent carries the join page URL
        // instead of the one requested.
        bridge(open()).openMemberCenter("http://find.example/after");
        assertEquals("http://account.office.example/promotion/member/join-own-mc.html", next().getStringExtra(PushExtras.EXTRA_URL));
    }

    @Test
    public void documentIsDownloadedToTheTempFolderAndAPullReloadsAFailedPage() throws Exception {
        byte[] document = {4, 5, 6};
        local.server.putFile("/docs/report.docx", document);
        PushFindWebActivity page = open();

        // The download runs in the background and saves under the URL's last segment in the temp
        // directory.
        bridge(page).downloadAndOpen("http://files.example/docs/report.docx", "docx");
        File saved = new File(OfficeApp.getInstance().getPathStorage().getTempDirectory(), "report.docx");
        // Waits for all three bytes, because the file can exist before it is fully written.
        PushManagerTest.await(() -> saved.length() == document.length ? saved : null);
        assertArrayEquals(document, Files.readAllBytes(saved.toPath()));

        WebView web = (WebView) page.findViewById(R.id.public_questions_content);
        // Error -2 on the page's own URL replaces the content with the error view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", "http://find.example/index");
        assertTrue(page.findViewById(R.id.error_page).isShown());
        ScrollSwipeRefreshLayout pull = (ScrollSwipeRefreshLayout) page.findViewById(R.id.newfind_swipe_refresh_layout);
        long now = SystemClock.uptimeMillis();
        // A press at y 10 released at y 800 is a long downward drag, which the swipe layout takes
        // as a pull to refresh.
        pull.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 800, 0));
        // Lets the reload finish so the error view is hidden again.
        PushManagerTest.settle();

        assertFalse(page.findViewById(R.id.error_page).isShown());
        assertTrue(web.isShown());
        // After the reload the title is Discover, not the Activities extra the page was opened
        // with.
        assertEquals("Discover", page.getTitleBar().getTitleView().getText().toString());
    }
}
