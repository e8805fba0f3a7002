/*
 * Checks the roaming cloud service through its binder interface against a local RoamingServer.
 * bind creates the service and registers its binder with the shadow application so that
 * bindService resolves. It then sends AC_START_ROAMING_SERVICE, idles the main looper and returns
 * whatever RoamingServiceUtil now holds. Cloud calls are asynchronous: each takes an Answer
 * callback, and the test blocks on that callback's latch. tearDown stops the service and signs
 * out.
 */
package cn.norvavio.moffice.main.cloud.roaming.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RoamingServer;
import unnamed.AccountManager;
import unnamed.IWPSQingService;
import unnamed.LocalServerRule;
import unnamed.RoamingCallback;
import unnamed.RoamingServiceUtil;

@RunWith(RobolectricTestRunner.class)
public class WPSQingServiceTest {
    @Rule
    public final LocalServerRule<RoamingServer> local = new LocalServerRule<>(() -> new RoamingServer(0));

    /** Waits for one task's answer: the result, or the error code under "code". */
    static final class Answer implements RoamingCallback {
        /**
         * A count of one, so whichever of onSuccess or onError comes first releases the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Bundle result;
        int code;

        @Override
        public void onSuccess(Bundle result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            // Fails the test if no answer arrives within ten seconds, instead of hanging.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @After
    public void tearDown() {
        RoamingServiceUtil.onAction("AC_STOP_ROAMING_SERVICE");
        AccountManager.signOut();
    }

    private IWPSQingService bind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WPSQingService.class);
        WPSQingService service = Robolectric.buildService(WPSQingService.class, intent).create().get();
        // This mapping is what makes Robolectric's bindService hand the real service binder to the
        // connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WPSQingService.class), service.onBind(intent));
        RoamingServiceUtil.onAction("AC_START_ROAMING_SERVICE");
        // The connection callback runs on the main looper, so the looper must be idled before
        // getService can return the binder.
        shadowOf(Looper.getMainLooper()).idle();
        return RoamingServiceUtil.getService();
    }

    @Test
    public void startActionBindsServiceThatUploadsToTheCloud() throws Exception {
        AccountManager.signIn("u1", "alice");
        IWPSQingService service = bind();
        assertNotNull(service);
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.docx");
        Files.write(doc.toPath(), "hello".getBytes());

        Answer upload = new Answer();
        service.uploadFile(doc.getPath(), "plan.docx", "0", null, false, upload);
        String fileId = upload.await().result.getString("fileId");
        // The returned fileId keys u1's stored files on the server, and the stored bytes must
        // equal the uploaded text.
        assertEquals("hello", new String(local.server.files("u1").get(fileId).data));

        Answer star = new Answer();
        service.setFavorite(fileId, true, star);
        assertTrue(star.await().result.getBoolean("star"));
        // 5 is the length of "hello".
        assertEquals(5, service.getFileSize(fileId, null));
    }

    @Test
    public void signedOutUsersGetNoServiceAndNoCloudCalls() throws Exception {
        // Signed out, the start action leaves no service, so bind yields null.
        assertNull(bind());

        AccountManager.signIn("u1", "alice");
        IWPSQingService service = bind();
        AccountManager.signOut();
        Answer list = new Answer();
        service.listFiles("0", list);
        // The service stays bound after sign-out, but the call ends in onError with code -2.
        assertEquals(-2, list.await().code);
    }
}
