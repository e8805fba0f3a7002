/*
 * Drives the template shop against a local TemplateServer. The navigator starts the shop screen,
 * and the test then calls the page's Java bridge directly, as the page's script would, to list and
 * exchange templates. It then checks the document screen that a free exchange starts. Two
 * templates are registered before any request. Template 5 has a fourth argument of 0 and template
 * 6 has 9. Only template 5 may be downloaded and opened.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.home.newfiles.shop.TemplateJSInterface;
import cn.norvavio.moffice.main.local.home.newfiles.shop.TemplateShopActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TemplateServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateShopTest {
    /**
     * Prefix of every shop request below; the list and exchange endpoints are appended to it.
     */
    private static final String SHOP = "http://template.office.example/template/";
    /**
     * JUnit makes a new test instance for each test method, so the supplier builds a fresh
     * TemplateServer each time.
     */
    @Rule
    public final LocalServerRule<TemplateServer> local = new LocalServerRule<>(() -> new TemplateServer(0));

    /** The next document window started, passing the other screens started. */
    private static Intent nextDocument() {
        // getNextStartedActivity removes each recorded start as it returns it, so screens without
        // a FILEPATH extra are consumed and dropped here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.hasExtra("FILEPATH")) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Null once the recorded starts run out with none carrying FILEPATH; the final assertion
        // relies on that.
        return next;
    }

    @Test
    public void freeTemplateIsDownloadedAndOpenedAsANewDocumentWhileBoughtOnesStayUnpaid() throws Exception {
        // Body of the free template; the opened file must hold exactly these three bytes.
        byte[] letter = {7, 7, 7};
        // Template 5 differs from template 6 only in name, body and the 0 where 6 has 9, which is
        // what makes 6 come back unpaid and 5 download.
        local.server.putTemplate(5, 1, "Letter", 0, "docx", letter, new byte[]{1});
        local.server.putTemplate(6, 1, "Resume", 9, "docx", new byte[]{2}, new byte[]{1});
        Activity find = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating with type 1 queues the shop screen's intent, which is taken next and handed
        // to Robolectric so the activity is built with the navigator's extras.
        TemplateNavigator.getInstance().navigate(find, 1, 0, null, null, null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemplateShopActivity.class.getName(), open.getComponent().getClassName());
        TemplateShopActivity shop = Robolectric.buildActivity(TemplateShopActivity.class, open).setup().get();
        WebView web = (WebView) shop.findViewById(R.id.template_webview);
        // The shop shows a bundled HTML page, and its requests go through the bridge registered
        // under the name android.
        assertEquals("file:///android_asset/template/html/view/index.html", shadowOf(web).getLastLoadedUrl());
        TemplateJSInterface page = (TemplateJSInterface) shadowOf(web).getJavascriptInterface("android");

        // Both templates were put under category 1, so listing type 1 returns two items.
        JSONObject list = new JSONObject(page.httpGet(SHOP + "list?type=1", "", 5000));
        assertEquals(2, list.getJSONObject("body").getJSONArray("items").length());
        // The priced template reports unpaid; passing that body to exchangeSuccess must start no
        // download, which the null check at the end confirms.
        JSONObject bought = new JSONObject(page.httpPost(SHOP + "exchange", "", "id=6", 5000)).getJSONObject("body");
        assertEquals("unpaid", bought.getString("result"));
        page.exchangeSuccess(bought.toString(), 0);
        JSONObject free = new JSONObject(page.httpPost(SHOP + "exchange", "", "id=5", 5000)).getJSONObject("body");
        page.exchangeSuccess(free.toString(), 0);

        Intent window = PushManagerTest.await(TemplateShopTest::nextDocument);
        String path = window.getStringExtra("FILEPATH");
        // The file name is the template's name plus its extension: "Letter" and "docx" give
        // Letter.docx.
        assertEquals("Letter.docx", new File(path).getName());
        assertArrayEquals(letter, Files.readAllBytes(new File(path).toPath()));
        assertNull("nothing else was downloaded", nextDocument());
        // After the single download the list reports a count of 2 and holds template 5 at index 1.
        JSONObject downloaded = new JSONObject(page.getDownloadedTempalte());
        assertEquals(2, downloaded.getInt("count"));
        assertEquals(5, downloaded.getJSONArray("items").getJSONObject(1).getInt("id"));
    }
}
