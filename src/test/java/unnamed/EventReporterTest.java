/*
 * Checks what EventReporter hands to ReportClient, whose sent() list is read as lines such as
 * "event <name> <user> <json> {is_login=…}" and "batch <count> <channel>". Events reported with
 * false come out in a later batch after the first one. ChannelApp.channel decides the channel in
 * the batch line. VersionManager's private flags are switched by reflection to show that nothing
 * goes out without data collection or network. Each test notes the list size first and waits
 * through ChannelApp.await, because the lines appear after the report calls return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.define.VersionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApp.class)
public class EventReporterTest {
    /** What ReportClient was sent from index from on, session starts left out. */
    private static List<String> sentSince(int from) {
        List<String> sent = new ArrayList<>();
        for (String line : ReportClient.sent().subList(from, ReportClient.sent().size())) {
            if (!line.startsWith("start ")) {
                sent.add(line);
            }
        }
        return sent;
    }

    /**
     * Counts the lines that start with the prefix; the tests use it to wait for a given number of
     * "batch" lines.
     */
    private static long count(List<String> lines, String prefix) {
        return lines.stream().filter(l -> l.startsWith(prefix)).count();
    }

    @Test
    public void flushReplaysCachedEventsBetweenBatches() throws Exception {
        ChannelApp.channel = "cn00001";
        // Signing in puts user id 42 into each event line and sets is_login to 1.
        AccountManager.signIn("42", "Li");
        int from = ReportClient.sent().size();
        EventReporter.reportEvent("{\"a\":1}", "doc_property", false);
        EventReporter.reportEvent("{\"v\":1}", "app_infos", false);
        // app_infos keeps only its latest record, whatever String object names it
        EventReporter.reportEvent("{\"v\":2}", new String("app_infos"), false);
        EventReporter.reportEvent("{\"b\":2}", "open_file", true);
        // Waits for two batches. The open_file event comes out in the first, and the two cached
        // events follow in the second.
        ChannelApp.await(() -> count(sentSince(from), "batch") == 2);

        assertEquals(List.of(
                "event open_file 42 {\"b\":2} {is_login=1}",
                "batch 5 cn00001",
                "event app_infos 42 {\"v\":2} {is_login=1}",
                "event doc_property 42 {\"a\":1} {is_login=1}",
                "batch 5 cn00001"), sentSince(from));
        // Once the events are flushed, the stored records for doc_property read back as empty.
        assertEquals("", ReportUtil.readRecords("doc_property"));
    }

    @Test
    public void reportsEventIdsAndPushTopics() throws Exception {
        ChannelApp.channel = "cn00001";
        // The subscribed topic "news" is what reportTopics later sends as its JSON array.
        PushClient.getInstance().subscribe(null, "news", null);
        int from = ReportClient.sent().size();
        EventReporter.reportEventId("home_open");
        EventReporter.reportTopics("push_topics");
        ChannelApp.await(() -> sentSince(from).size() == 2);

        // The user field is empty in both lines and is_login is 0.
        assertEquals(List.of("event home_open  {is_login=0}", "event push_topics  [\"news\"] {is_login=0}"),
                sentSince(from));
    }

    @Test
    public void internalChannelsReportAsDebug() throws Exception {
        // Each pair is a channel and the channel expected in its batch line. The first three
        // report as DEBUG, while en00001 passes through unchanged.
        String[][] cases = {{"xx_cn00999", "DEBUG"}, {"cninner001", "DEBUG"}, {"en09999", "DEBUG"}, {"en00001", "en00001"}};
        for (String[] c : cases) {
            ChannelApp.channel = c[0];
            int from = ReportClient.sent().size();
            EventReporter.reportEvent("{}", "open_file", true);
            ChannelApp.await(() -> count(sentSince(from), "batch") == 1);
            assertTrue(sentSince(from).contains("batch 5 " + c[1]));
        }
    }

    @Test
    public void nothingIsSentWithoutDataCollectionOrNetwork() throws Exception {
        ChannelApp.channel = "cn00001";
        // The flags are private static fields, so reflection opens them and sets them with a null
        // target.
        Field noData = VersionManager.class.getDeclaredField("noDataCollectionFlag");
        Field noNet = VersionManager.class.getDeclaredField("noNetwork");
        noData.setAccessible(true);
        noNet.setAccessible(true);
        int from = ReportClient.sent().size();
        // The finally block clears both flags even if a report throws, so later reports in this
        // and other tests are not dropped.
        try {
            noData.set(null, Boolean.TRUE);
            EventReporter.reportEventId("dropped_no_data");
            noData.set(null, Boolean.FALSE);
            noNet.set(null, true);
            EventReporter.reportEventId("dropped_no_net");
            EventReporter.reportTopics("dropped_topics");
        } finally {
            noData.set(null, Boolean.FALSE);
            noNet.set(null, false);
        }
        // Only this event is sent after both flags are cleared. The test waits for exactly one
        // line and checks that it carries none of the earlier names.
        EventReporter.reportEventId("kept");
        ChannelApp.await(() -> sentSince(from).size() == 1);
        assertFalse(sentSince(from).get(0).contains("dropped"));
    }
}
