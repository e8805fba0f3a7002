/*
 * Tests PushManager's doc_bottom_ad beans in two ways. The first is a sync against a local
 * PushServer that stores the served version and downloads the image, after which pickActiveBean
 * finds the bean. The second calls pickActiveBean on beans stored directly, where it deletes the
 * one that has expired, together with its image, and keeps the rest. await and settle give
 * background work time by idling the main looper in rounds of about 20 ms.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));

    /**
     * Local time, to the minute, offset from now, matching the format of the effected and expired
     * strings.
     */
    static String time(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /** Lets the main thread fall idle (which runs idle tasks) until the answer is there. */
    static <T> T await(Supplier<T> answer) throws InterruptedException {
        // Polls answer up to 250 times, about five seconds, with a settle round between polls, and
        // returns the first non-null value.
        for (int i = 0; i < 250; i++) {
            T value = answer.get();
            if (value != null) {
                return value;
            }
            settleOnce();
        }
        throw new AssertionError("no answer");
    }

    /** Gives the background tasks that are due a moment to run. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            settleOnce();
        }
    }

    private static void settleOnce() throws InterruptedException {
        // The empty post gives the main looper a message so idle() drains the queue and then runs
        // idle tasks; the 20 ms sleep gives other threads time to progress.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static PushBean bean(String name, String effected, String expired) {
        PushBean bean = new PushBean();
        bean.name = name;
        bean.url = "http://push.example.com/files/" + name + ".png";
        // Uses the same server type that the file paths and the store below are keyed by.
        bean.serverType = PushHelper.getServerType(PushHelper.isCn());
        bean.remark = new PushBean.RemarkBean();
        bean.remark.imageUrl = bean.url;
        bean.remark.effected = effected;
        bean.remark.expired = expired;
        return bean;
    }

    private static File file(PushBean bean) throws Exception {
        // Writes a 3-byte image at the path derived from the bean's URL, the doc_bottom_ad key and
        // the server type, as if it had already been downloaded.
        File file = new File(PushHelper.getFilePath(bean.url, "doc_bottom_ad", bean.serverType));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void dailySyncDownloadsTheAdImageAndPicksTheAdOfNow() throws Exception {
        local.server.putBeans("doc_bottom_ad", "[{\"name\":\"a\",\"version\":3,\"url\":\"http://push.example.com/files/a.png\","
                + "\"remark\":{\"imageUrl\":\"http://push.example.com/files/a.png\",\"netUrl\":\"http://push.example.com/landing\","
                + "\"effected\":\"" + time(-3600000L) + "\",\"expired\":\"" + time(3600000L) + "\"}}]");
        local.server.putFile("/files/a.png", new byte[]{1, 2, 3});
        local.server.putFile("/landing", new byte[]{0});
        final PushManager manager = PushManager.getInstance(RuntimeEnvironment.getApplication());

        manager.start();

        // Polls until the sync has stored a and downloaded its image; a's window, from an hour ago
        // to an hour ahead, spans now.
        assertEquals("a", await(manager::pickActiveBean).name);
        // The stored version, 3, is the one the served bean carried.
        assertEquals(3, new PushStore2().getVersion(PushHelper.isCn()));
        assertTrue(local.server.requests().get(0).startsWith("/pushsrv/pre_download?"));
    }

    @Test
    public void pastAdsAreDroppedWithTheirImageAndOthersWait() throws Exception {
        PushBean past = bean("past", time(-7200000L), time(-3600000L));
        PushBean future = bean("future", time(3600000L), null);
        PushBean otherImage = bean("other", time(-3600000L), null);
        // otherImage has already started and has no end, yet with imageUrlMd5 set it is not picked
        // and stays stored.
        otherImage.remark.imageUrlMd5 = "0123";
        File pastFile = file(past);
        file(future);
        file(otherImage);
        PushStore2 store = new PushStore2();
        store.saveBeans(new ArrayList<>(Arrays.asList(past, future, otherImage)), past.serverType);

        // No bean is picked now: past has ended, future has not begun, and otherImage is passed
        // over.
        assertNull(PushManager.getInstance(RuntimeEnvironment.getApplication()).pickActiveBean());

        // Only past is dropped, along with its image file; future and otherImage remain in their
        // saved order.
        assertFalse(pastFile.exists());
        assertEquals(Arrays.asList(future, otherImage), store.loadBeans(past.serverType));
    }
}
