/*
 * Tests saving from the Writer activity against a local roaming server. Every save writes the
 * document back to its file, and a save made while signed in also uploads the file under the
 * account. Each test builds a Writer on a one-word text file in external storage and records every
 * callback result as "result cloudSave" text. tearDown signs out so that no account carries over
 * to the next test. Dialog buttons are clicked on whichever dialog was shown last, so the order of
 * the clicks follows the order in which the save handler opens its dialogs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LocalServerRule.await;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.RoamingServer;

@RunWith(RobolectricTestRunner.class)
public class QingUploadSaveHandlerTest {
    /**
     * A new RoamingServer is made for each test, and tests read its stored files by account id.
     */
    @Rule
    public final LocalServerRule<RoamingServer> local = new LocalServerRule<>(() -> new RoamingServer(0));
    private File file;
    private Writer writer;
    /**
     * Each callback appends one entry, so toString shows the calls in order, e.g. "[successed
     * true]" after a single result.
     */
    private final List<String> results = new ArrayList<>();
    private final SaveCallback callback = new SaveCallback() {
        @Override
        public void onResult(SaveResult result, boolean cloudSave) {
            results.add(result + " " + cloudSave);
        }
    };

    @Before
    public void setUp() throws Exception {
        file = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("draft".getBytes());
        }
        writer = Robolectric.buildActivity(Writer.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();
        // The writer holds the document: a save writes it to its file again.
        file.delete();
    }

    @After
    public void tearDown() {
        AccountManager.signOut();
    }

    private static void click(int button) {
        // Acts on the latest dialog, so two clicks in a row reach two dialogs only when the first
        // click opens the second.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void writerSaveUploadsToRoamingOnlyWhenSignedIn() throws Exception {
        writer.save(callback);
        // Runs the pending main-looper tasks, so the save has finished before the file is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("draft", new String(Files.readAllBytes(file.toPath())));
        assertEquals("[successed true]", results.toString());
        // Gives any background upload time to reach the server, so the empty check is not simply
        // made too early.
        Thread.sleep(200);
        assertTrue("signed out: nothing uploaded", local.server.files("u1").isEmpty());

        AccountManager.signIn("u1", "alice");
        // Deleting the file again lets the next check prove that this second save rewrote it.
        file.delete();
        writer.save(callback);
        assertTrue(file.isFile());
        QingUploadListener listener = (QingUploadListener) ServiceRegistry.get("qing-upload-listener");
        // A one-element array lets the lambda set a flag, since a captured local must be
        // effectively final.
        final boolean[] resumed = new boolean[1];
        // waitForUpload returns true here, and it later runs the lambda that await then polls for.
        assertTrue(listener.waitForUpload(() -> resumed[0] = true));
        await(() -> resumed[0]);
        RoamingServer.Entry entry = local.server.files("u1").values().iterator().next();
        // The stored entry is named after the file, not its full path.
        assertEquals("plan.txt", entry.name);
        assertEquals("draft", new String(entry.data));
    }

    @Test
    public void askedSaveOffersDeviceOrCloudAndCanDropTheChanges() throws Exception {
        AccountManager.signIn("u1", "alice");
        // With false and a signed-in user, the negative button keeps the save on the device and
        // reports cloudSave false.
        new QingUploadSaveHandler(writer, callback).doSave(false, 2);
        click(R.id.dialog_button_negative);
        assertEquals("this device", "[successed false]", results.toString());

        // With true, refusing the cloud question opens a second dialog whose negative button drops
        // the changes and reports discard true.
        new QingUploadSaveHandler(writer, callback).doSave(true, 2);
        click(R.id.dialog_button_negative);
        click(R.id.dialog_button_negative);
        assertEquals("not to the cloud, then not at all", "[successed false, discard true]", results.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Waits so that any stray upload would already show on the server.
        Thread.sleep(200);
        assertTrue(local.server.files("u1").isEmpty());

        new QingUploadSaveHandler(writer, callback).doSave(true, 2);
        // The positive answer to the cloud question uploads the file; await polls until exactly
        // one file is stored.
        click(R.id.dialog_button_positive);
        await(() -> local.server.files("u1").size() == 1);
    }

    @Test
    public void closingTheWriterDuringAnUploadSavesTheTypedTextOnceTheUploadEnds() throws Exception {
        // The half-second close guard is shared by every window of the process.
        Field lastRun = SaveChain.class.getDeclaredField("lastRunTime");
        // The field is static, hence the null target. Setting it to Long.MIN_VALUE / 2 puts the
        // last run far in the past, and now minus it, about now + 2^62, cannot overflow.
        lastRun.setAccessible(true);
        lastRun.setLong(null, Long.MIN_VALUE / 2);
        BackgroundTaskManager.getInstance().start();
        AccountManager.signIn("u1", "alice");
        writer.save(callback);
        // Types " more" through the document view's input connection, so the document now differs
        // from the saved file.
        writer.getDocumentView().onCreateInputConnection(new EditorInfo()).commitText(" more", 1);

        // The close waits for the upload of the first save, then saves.
        writer.onCloseActivity();
        // Right after the close, the file still holds the first save, because the second save
        // waits for the upload.
        assertEquals("draft", new String(Files.readAllBytes(file.toPath())));
        await(() -> writer.isFinishing());
        // After the finish, the file holds the saved text followed by the typed text.
        assertEquals("draft more", new String(Files.readAllBytes(file.toPath())));
    }
}
