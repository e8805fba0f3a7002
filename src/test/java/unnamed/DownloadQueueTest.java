/*
 * Tests splash-picture downloads against a local AdServer held by the rule. The server serves
 * files put under /splash/, and a null body marks a file as missing. The first test goes through
 * PushBeanLoader and then reads the statistics MiStatInterface recorded. The second drives
 * DownloadQueue directly and counts the server's requests to see where a queue stops and whether
 * it runs at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norvavio.moffice.main.push.v2.splash.NewSplahPushBean;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    @Rule
    public final LocalServerRule<AdServer> local = new LocalServerRule<>(() -> new AdServer());

    /**
     * The picture URL is built from the name, so "spring" asks for /splash/spring.png, the path
     * the server is loaded with.
     */
    private NewSplahPushBean splash(String name) {
        NewSplahPushBean bean = new NewSplahPushBean();
        bean._name = name;
        bean.pic_url = "http://cdn.example/splash/" + name + ".png";
        return bean;
    }

    @Test
    public void splashPictureIsDownloadedFromTheCdnAndReported() throws Exception {
        local.server.putFile("/splash/spring.png", "PNG-DATA".getBytes(StandardCharsets.UTF_8));
        // A null body registers gone.png as missing, so its download fails.
        local.server.putFile("/splash/gone.png", null);
        // Recorded statistics build up across tests, so only entries past this index are checked.
        int from = MiStatInterface.recorded().size();
        NewSplahPushBean spring = splash("spring");
        NewSplahPushBean gone = splash("gone");
        PushBeanLoader loader = PushBeanLoader.create(RuntimeEnvironment.getApplication());
        loader.prepare(spring);
        loader.prepare(gone);

        // 8 is the byte length of "PNG-DATA", so the whole picture is on disk as soon as prepare
        // returns.
        assertEquals(8, new File(spring.getPath()).length());
        assertFalse(gone.isDownloaded());
        // The looper is moved on ten seconds. The list is then polled up to 100 times at 20 ms,
        // about two seconds in all, for three new entries: a download count and a CDN time for
        // spring, and a failure for gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 100 && MiStatInterface.recorded().size() < from + 3; i++) {
            Thread.sleep(20);
        }
        // The three entries are joined and matched by content, so their order does not matter.
        String recorded = String.join("\n", MiStatInterface.recorded().subList(from, from + 3));
        assertTrue(recorded, recorded.contains("count:default:splash_phone_download{name=spring}")
                && recorded.matches("(?s).*calculate:default:cdn_time=\\d+\\{name=spring\\}.*")
                && recorded.contains("count:default:cdn_failed{extra=gone}"));
    }

    @Test
    public void failuresStopTheQueueAtTheDailyLimitAndWifiOnlyWaitsForWifi() {
        // A download that comes in is no failure; the missing one is, and ends the queue.
        local.server.putFile("/splash/a.png", null);
        // With a limit of 1, the queue stops after the failed "a", so "b" is never asked for and
        // the server sees two requests.
        DownloadQueue queue = new DownloadQueue(DownloadQueue.NetworkPolicy.ALWAYS, 1);
        queue.add(splash("ok")).add(splash("a")).add(splash("b")).run();
        assertEquals(2, local.server.requests().size());

        local.server.putFile("/splash/c.png", "C".getBytes(StandardCharsets.UTF_8));
        // Under ONLY_WIFI no request is made here, so the count stays at 2 even though c.png is
        // now available.
        new DownloadQueue(DownloadQueue.NetworkPolicy.ONLY_WIFI, 3).add(splash("c")).run();
        assertEquals(2, local.server.requests().size());
    }
}
