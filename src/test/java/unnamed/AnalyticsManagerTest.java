/*
 * Runs AnalyticsManager under Robolectric with ChannelApp, whose static channel each test sets,
 * and reads events back from MiStatInterface.recorded(). That list grows across tests, so each
 * test keeps its starting size and reads only later entries. forgetChannel clears the manager's
 * private validCache by reflection after each test and before each channel, which makes the
 * channel be checked again. Page events are expected at once, while count events appear only after
 * the main looper idles ten seconds and a background wait. Of the channels tried, only "cn00001"
 * is expected to be recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApp.class)
public class AnalyticsManagerTest {
    /** Forgets the channel check, which the manager makes once per process. */
    @After
    public void forgetChannel() throws Exception {
        // The field is looked up by name, so renaming validCache in AnalyticsManager makes every
        // test fail here.
        Field cache = AnalyticsManager.class.getDeclaredField("validCache");
        cache.setAccessible(true);
        cache.set(AnalyticsManager.getInstance(), null);
    }

    private static List<String> recordedSince(int from) {
        List<String> recorded = MiStatInterface.recorded();
        // subList is a view of the recorded list from the given index to its current end.
        return recorded.subList(from, recorded.size());
    }

    @Test
    public void recordPageStartsAndEndsThePageThenCountsIt() throws Exception {
        ChannelApp.channel = "cn00001";
        int from = MiStatInterface.recorded().size();
        AnalyticsManager.getInstance().recordPage("home");
        assertEquals(List.of("page_start:home", "page_end"), recordedSince(from));

        // count events reach the SDK 10 s later, off the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // await polls up to 100 times, 50 ms apart, because the count reaches the SDK on another
        // thread.
        ChannelApp.await(() -> recordedSince(from).size() == 3);
        // Index 2 is the entry after page_start and page_end, which were recorded synchronously.
        assertEquals("count:default:home{channel=cn00001}", recordedSince(from).get(2));
    }

    @Test
    public void onlyReleaseChannelsAreRecorded() throws Exception {
        int from = MiStatInterface.recorded().size();
        // Three of these channels, including the empty one, are expected to record nothing; each
        // channel is checked fresh because the cache is cleared first.
        for (String channel : new String[] {"cn00000", "cninner001", "", "cn00001"}) {
            forgetChannel();
            ChannelApp.channel = channel;
            AnalyticsManager.getInstance().recordCount("key_" + channel, null);
            AnalyticsManager.getInstance().recordPageStartWithActivity(null, "page_" + channel);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Four channels each make two calls, yet exactly two events are expected, both from
        // "cn00001".
        ChannelApp.await(() -> recordedSince(from).size() == 2);

        assertEquals(List.of("page_start:page_cn00001", "count:default:key_cn00001"), recordedSince(from));
    }
}
