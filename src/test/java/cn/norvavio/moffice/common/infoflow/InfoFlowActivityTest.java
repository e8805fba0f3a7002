/*
 * Drives the info-flow list against the fake server held by the InfoFlowTestHost rule: each test
 * queues card, sentence and news JSON on that server, opens the list through the host, then reads
 * adapter items as Params. The first test follows cards and news into list positions and checks
 * the cards request, the second checks which cards never reach the list, and the third checks
 * which thread InfoFlowListView lays out on after refreshLayout.
 */
package cn.norvavio.moffice.common.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.InfoFlowTestHost.cardJson;
import static unnamed.InfoFlowTestHost.newsJson;

import android.os.Looper;
import android.widget.ListView;

import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.cards.dailysentence.DailySentenceParams;
import cn.norvavio.moffice.common.infoflow.cards.news.WpsNewsParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.InfoFlowTestHost;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowActivityTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    private Params item(int position) {
        return (Params) host.list.getAdapter().getItem(position);
    }

    @Test
    public void showsServerCardsInOrderThenEndlessNews() throws Exception {
        host.server.setSentence("{\"sid\":\"s1\",\"en\":\"Stay hungry.\",\"cn\":\"求知若饥\",\"praise\":\"3\"}");
        host.server.addCard(cardJson("1", "dailysentence"));
        // With newscounts 2 and three news items queued, the hot-news card keeps two of them; its
        // second item is h2, whose three pictures make it news_threepic.
        host.server.addCard(cardJson("2", "hotnews", "newscounts", "2", "newstype", "yidian", "channel_id", "hot1"));
        host.server.addNews("hot1", newsJson("h1", "Hot one", 1));
        host.server.addNews("hot1", newsJson("h2", "Hot two", 3));
        host.server.addNews("hot1", newsJson("h3", "Hot three", 0));
        host.server.addCard(cardJson("3", "share"));
        // The infinite card takes no position of its own: position 3 is its channel's news item
        // m1, typed news_text because it has no pictures.
        host.server.addCard(cardJson("4", "infinite", "channel_id", "more1"));
        host.server.addNews("more1", newsJson("m1", "More one", 0));

        ListView list = host.open(4);

        assertTrue(item(0) instanceof DailySentenceParams);
        WpsNewsParams hot = (WpsNewsParams) item(1);
        assertEquals(2, hot.mNews.size());
        assertEquals("news_threepic", hot.mNews.get(1).cardType);
        assertEquals("share", item(2).cardType);
        assertEquals("More one", item(3).get("title"));
        assertEquals("news_text", item(3).cardType);
        // The first recorded request is the cards request; its body begins with the version
        // parameter and carries channel=cn00001 between other parameters.
        String cardsRequest = host.server.requests().get(0);
        assertTrue(cardsRequest, cardsRequest.startsWith("POST /infoflow/cn/cards version="));
        assertTrue(cardsRequest, cardsRequest.contains("&channel=cn00001&"));
        // Footers are subtracted so only content items count: sentence, hot news, share and one
        // news item.
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void dropsUnknownOffOutOfTimeUnsupportedAndRemovableCards() throws Exception {
        host.server.addCard(cardJson("1", "weather"));
        host.server.addCard("{\"id\":\"2\",\"cardType\":\"share\",\"status\":\"off\",\"extras\":[]}");
        host.server.addCard("{\"id\":\"3\",\"cardType\":\"share\",\"exceedTime\":\"2000-01-01 00:00\",\"extras\":[]}");
        host.server.addCard("{\"id\":\"4\",\"cardType\":\"share\",\"effectTime\":\"2999-01-01 00:00\",\"extras\":[]}");
        host.server.addCard(cardJson("5", "function", "action", "meeting"));
        host.server.addCard(cardJson("6", "hotnews", "channel_id", "lonely"));
        host.server.addNews("lonely", newsJson("l1", "Only one", 0));
        host.server.addCard("{\"id\":\"7\",\"cardType\":\"share\",\"effectTime\":\"2000-01-01 00:00\",\"exceedTime\":\"2999-01-01 00:00\",\"extras\":[]}");

        ListView list = host.open(1);
        // Waiting for a third request lets the fetches that follow the cards request finish before
        // the list is counted.
        InfoFlowTestHost.await(() -> host.server.requests().size() == 3);

        // Of seven cards only card 7 stays: 1 has an unknown type, 2 is off, 3 expired in 2000, 4
        // starts in 2999, 5 has a function action the list does not show, 6 gets a single news
        // item, and 7 is inside its time window.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("7", item(0).id);
    }

    @Test
    public void refreshLayoutLaysTheListOutOnTheMainThread() throws Exception {
        final Thread[] layoutThread = new Thread[1];
        // layoutChildren is overridden only to record the calling thread, so no real layout runs.
        InfoFlowListView list = new InfoFlowListView(RuntimeEnvironment.getApplication()) {
            @Override
            protected void layoutChildren() {
                layoutThread[0] = Thread.currentThread();
            }
        };
        list.refreshLayout();
        // The sleep gives work handed to another thread time to post back, and idling the main
        // looper then runs whatever was posted to it.
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), layoutThread[0]);
    }
}
