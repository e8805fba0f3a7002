/*
 * Robolectric tests of the info flow shown below a Writer document once its end is reached. Each
 * test turns the feature on through server params, queues card data on the test host rule's
 * server, opens a text file through FileOpener as a launcher would, and waits for the list to turn
 * visible. One test drags the flow up and then returns to the document, checking scroll offset,
 * flow visibility and requested orientation. The other edits the document and shares from a card,
 * checking that a confirmation dialog comes before any share and that the saved file is what gets
 * sent.
 */
package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InfoFlowTestHost.cardJson;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.writer.multiactivity.Writer1;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FileOpener;
import unnamed.InfoFlowHost;
import unnamed.InfoFlowTestHost;

@RunWith(RobolectricTestRunner.class)
public class WriterInfoFlowTest {
    @Rule
    public InfoFlowTestHost host = new InfoFlowTestHost();

    /**
     * Opens a file the way a launcher does. It grants storage permission, writes the text into a
     * throwaway activity's files dir and asks FileOpener to open it. It then idles the main looper
     * so the start intent is posted and builds a Writer1 from that intent.
     */
    private Writer open(String name, String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes());
        FileOpener.openFileWithTitle(home, file.getPath(), null, false);
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(Writer1.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** A finger drags up over the view from y by the given distance, in steps of 10 px. */
    private static void drag(View view, float y, int distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // With distance 100 this sends moves at y-10 through y-100, ten moves in all, then lifts
        // at y-100 ten milliseconds after the last move. A distance under 10 sends only the down
        // and the up.
        for (int moved = 10; moved <= distance; moved += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + moved, MotionEvent.ACTION_MOVE, 100, y - moved, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 10, MotionEvent.ACTION_UP, 100, y - distance, 0));
    }

    @Test
    public void scrollingPastTheDocumentsEndShowsTheInfoFlowAndItsReturnButtonGoesBack() throws Exception {
        // Server params switch the info flow on for the document opened below.
        ServerParamsUtil.setParams("infoflow", "{\"result\":0,\"status\":\"on\"}");
        // The host's server is given a sentence payload and one card of type dailysentence to
        // return when the list loads.
        host.server.setSentence("{\"sid\":\"s7\",\"en\":\"Stay hungry.\",\"cn\":\"求知若饥\",\"praise\":\"3\"}");
        host.server.addCard(cardJson("1", "dailysentence"));
        Writer writer = open("short.txt", "A short note.");
        View list = writer.findViewById(R.id.infoflow_list_v);
        // The list fills asynchronously from the host's server, so the test polls until it turns
        // visible instead of asserting at once.
        InfoFlowTestHost.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, writer.findViewById(R.id.the_end).getVisibility());
        // A second of main-looper time lets pending posts run before the drag starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The editor is at the document's end, so a finger dragging the text up pulls up the info flow.
        InfoFlowHost flow = writer.getWriterCore().getInfoFlowHost();
        View infoFlow = writer.findViewById(R.id.infoflow_vertical);
        // Starting at y 200 and dragging up by 100 px scrolls the info-flow container, so its
        // scrollY turns positive.
        drag(infoFlow, 200, 100);
        assertTrue(infoFlow.getScrollY() > 0);
        assertTrue(flow.isVisible());
        // While the flow is up the activity requests orientation 1,
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. The return button restores -1,
        // SCREEN_ORIENTATION_UNSPECIFIED.
        assertEquals(1, writer.getRequestedOrientation());

        writer.findViewById(R.id.infoflow_list_return_doc).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, infoFlow.getScrollY());
        assertFalse(flow.isVisible());
        assertEquals(-1, writer.getRequestedOrientation());
    }

    @Test
    public void sharingAModifiedDocumentFromTheInfoFlowSavesItFirst() throws Exception {
        // Registers a share target for plain-text ACTION_SEND in the shadow package manager, so
        // the share card's button has an app to resolve.
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weixin);
        ServerParamsUtil.setParams("infoflow", "{\"result\":0,\"status\":\"on\"}");
        // Only a share card is queued, so the adapter's position 0 below is that card.
        host.server.addCard(cardJson("1", "share"));
        Writer writer = open("draft.txt", "First line");
        ListView list = writer.findViewById(R.id.infoflow_list_v);
        InfoFlowTestHost.await(() -> list.getVisibility() == View.VISIBLE);
        // Committing text through a fresh input connection changes the document after it was
        // opened, so it has unsaved edits when the share is tapped.
        writer.getDocumentView().onCreateInputConnection(new EditorInfo()).commitText(" and more", 1);

        // The card view is built straight from the adapter at position 0 rather than found in the
        // laid-out list.
        View card = list.getAdapter().getView(0, null, list);
        card.findViewById(R.drawable.phone_public_social_ad_weixin).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No activity may start while the dialog is open: the share waits for the answer.
        assertEquals(null, shadowOf(writer).getNextStartedActivity());
        // The positive button confirms; idling the looper lets the save and the share intent that
        // follows it complete.
        ask.findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();

        File file = new File(writer.getFilePath());
        assertEquals("First line and more", new String(Files.readAllBytes(file.toPath())));
        Intent sent = shadowOf(writer).getNextStartedActivity();
        // The share intent carries the saved file as a file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
