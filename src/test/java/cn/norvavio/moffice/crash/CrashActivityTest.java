/*
 * Robolectric tests for the crash report screen. The first test lets an exception escape a plain
 * thread and checks that the next started activity is CrashActivity, carrying the thread's name
 * under CRASH_FROM. It then builds that activity from the same intent, checks the dialog text and
 * presses send. It expects a chooser whose wrapped mail intent holds the exception text, and the
 * screen finishing. The second test builds the screen from a hand-made intent naming a file under
 * ATTACH_EDITING_FILE, ticks the attach box, and checks that the mail carries a readable content
 * uri whose query returns the file's name and size.
 */
package cn.norvavio.moffice.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {
    @Test
    public void uncaughtCrashOpensTheReportAndSendMailsIt() throws Exception {
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                // No handler is set on this thread, so the exception goes to whatever uncaught
                // handler the app installed; the text "IllegalStateException: broken" is matched
                // in the mail body below.
                throw new IllegalStateException("broken");
            }
        }, "worker");
        crashing.start();
        // join waits until the thread has died, so the uncaught handler has already run before the
        // started activities are inspected.
        crashing.join();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("worker", opened.getStringExtra("CRASH_FROM"));

        // Reusing the captured intent means the activity reads exactly the extras the crash
        // handler wrote.
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, opened).setup().get();
        assertEquals(activity.getString(R.string.public_crash_dialog_content),
                ((TextView) activity.findViewById(R.id.dialog_msg)).getText().toString());
        activity.findViewById(R.id.crash_send).performClick();
        // The send button starts a chooser, and the mail intent itself sits inside it under
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: broken"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEditedFileGoesWithTheReportAsAUriThatTheMailAppCanRead() throws Exception {
        java.io.File edited = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.docx");
        // Four bytes are written, which is the size the query below must report.
        java.nio.file.Files.write(edited.toPath(), "plan".getBytes("UTF-8"));
        Intent report = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class)
                .putExtra("CRASH_CONTENT", "java.lang.IllegalStateException").putExtra("ATTACH_EDITING_FILE", edited.getPath());
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, report).setup().get();
        ((android.widget.CheckBox) activity.findViewById(R.id.crash_attach)).setChecked(true);
        activity.findViewById(R.id.crash_send).performClick();
        Intent mail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri attached = mail.<android.net.Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", attached.getScheme());
        // Without the read grant, the receiving app could not open the content uri.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The mail app finds the file's name and size through the uri.
        try (android.database.Cursor file = activity.getContentResolver().query(attached, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // Column 0 is read as the display name and column 1 as the size, so the provider must
            // return them in that order.
            assertEquals("plan.docx", file.getString(0));
            assertEquals(4, file.getLong(1));
        }
    }
}
