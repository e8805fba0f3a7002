/*
 * Runs PopularizeHelper against a local PushServer. One test waits, with the popularize switch
 * first off and then on, until the offered item's image has been downloaded and kept. The other
 * checks which jump types and devices count as browsable. serveItem is public so other tests can
 * set up the same single-item offer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PopularizeHelperTest {
    /**
     * The rule builds its PushServer from this supplier; the tests load beans and files into
     * local.server, and read back the requests it received.
     */
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));

    /** Has the push server offer one popularize item, p.png (3 bytes) with its page. */
    public static void serveItem(PushServer server) {
        // A single bean under the banner_promotion_card key, with version 1, an image URL, and a
        // page opened in a webview.
        server.putBeans("banner_promotion_card", "[{\"name\":\"p\",\"version\":1,\"url\":\"http://push.example.com/files/p.png\","
                + "\"remark\":{\"netUrl\":\"http://push.example.com/files/page.html\",\"jumpType\":\"webview\"}}]");
        server.putFile("/files/p.png", new byte[]{1, 2, 3});
        server.putFile("/files/page.html", "<html></html>".getBytes());
    }

    @Test
    public void contentShowsOnceTheServerSentItAndItsFile() throws Exception {
        serveItem(local.server);
        PopularizeHelper helper = PopularizeHelper.getInstance(RuntimeEnvironment.getApplication());
        // With the switch off, hasContent is false and no request has reached the server yet.
        assertFalse("the switch is off", helper.hasContent());
        assertTrue(local.server.requests().isEmpty());

        ServerParamsUtil.setParams("popularize", "{\"result\":0,\"status\":\"on\"}");
        assertFalse("nothing kept yet", helper.hasContent());
        // The kept file's path comes from the image URL, the key and the server type picked by
        // PushHelper.isCn(). A length of 3, the bytes served, means the download has finished.
        final String file = PushHelper.getFilePath("http://push.example.com/files/p.png", "banner_promotion_card", PushHelper.getServerType(PushHelper.isCn()));
        ChannelApp.await(() -> new File(file).length() == 3);
        assertTrue(helper.hasContent());
        assertEquals("p", PopularizeCache.getCurrent().pushBean.name);
        assertTrue(helper.existsBean(PushHelper.getServerType(PushHelper.isCn())));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onlyBrowserAndWebViewItemsForThisDeviceAreBrowsable() {
        // The 360 by 640 dp qualifiers make this a phone, so a phone item is browsable and a pad
        // item is not.
        PopularizeHelper helper = PopularizeHelper.getInstance(RuntimeEnvironment.getApplication());
        PushBean bean = new PushBean();
        bean.remark = new PushBean.RemarkBean();
        bean.remark.jumpType = "browser";
        assertTrue(helper.isBrowsable(bean));
        bean.remark.jumpType = "app";
        assertFalse(helper.isBrowsable(bean));
        bean.remark.jumpType = "webview";
        bean.remark.device = "phone";
        assertTrue(helper.isBrowsable(bean));
        bean.remark.device = "pad";
        assertFalse("a pad item on a phone", helper.isBrowsable(bean));
        // A null bean is not browsable either.
        assertFalse(helper.isBrowsable(null));
        assertNotNull(bean.remark);
    }
}
