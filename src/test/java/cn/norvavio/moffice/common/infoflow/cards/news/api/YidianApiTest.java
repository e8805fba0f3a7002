/*
 * Queues four news items in one channel on the host's fake server and walks through them with
 * convert, one item per call. The calls go through NewsApiFactory with an unknown name, then with
 * null, then through YidianApi.getInstance, and each call gets the next item, so all three share
 * one position in the channel. The test then checks the recorded requests and the saved offset.
 */
package cn.norvavio.moffice.common.infoflow.cards.news.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.InfoFlowTestHost.newsJson;

import android.net.Uri;

import cn.norvavio.moffice.common.infoflow.base.Params;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.InfoFlowTestHost;
import unnamed.Md5Util;
import unnamed.NewsApiFactory;
import unnamed.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class YidianApiTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    /**
     * Builds request Params whose only extra is channel_id, naming the channel the server's news
     * were queued under.
     */
    private static Params request(String channel) {
        Params p = new Params();
        p.extras = new ArrayList<Params.Extras>();
        Params.Extras e = new Params.Extras();
        e.key = "channel_id";
        e.value = channel;
        p.extras.add(e);
        return p;
    }

    @Test
    public void pagesSignedRequestsTypesItemsByPicturesAndSkipsRepeats() throws Exception {
        host.server.addNews("paged", newsJson("n1", "No picture", 0));
        host.server.addNews("paged", newsJson("n2", "Two pictures", 2));
        host.server.addNews("paged", newsJson("n3", "Three pictures", 3));
        host.server.addNews("paged", newsJson("n1", "Repeat", 0));

        Params p = request("paged");
        Params first = NewsApiFactory.create("unknown").convert(p);
        assertEquals("news_text", first.cardType);
        // The second item, n2, has two pictures and is still news_text; only n3's three pictures
        // give news_threepic.
        assertEquals("news_text", NewsApiFactory.create(null).convert(p).cardType);
        Params third = YidianApi.getInstance().convert(p);
        assertEquals("news_threepic", third.cardType);
        assertEquals("http://img.example/n3/3.png", third.get("images3"));
        // The repeated n1 is skipped, and with nothing after it convert returns null.
        assertNull(YidianApi.getInstance().convert(p));

        // substring(4) drops the leading method and space, leaving a path and query that Uri can
        // parse.
        Uri sent = Uri.parse(host.server.requests().get(0).substring(4));
        assertEquals("0", sent.getQueryParameter("offset"));
        assertEquals("10", sent.getQueryParameter("count"));
        // The secret is the MD5 of ts, the fixed key string and nonce, joined in that order.
        assertEquals(Md5Util.md5(sent.getQueryParameter("ts") + "infoflow-news-key" + sent.getQueryParameter("nonce")),
                sent.getQueryParameter("secret"));
        assertTrue(host.server.requests().get(1).contains("offset=10"));
        // The second request asked for offset 10, yet after the fourth call the saved offset for
        // the channel is 0.
        assertEquals(0, PrefManager.get(PrefManager.PrefType.SP).getInt("yidian_offset_paged", -1));
    }
}
