/*
 * Runs the share-play and TV-projection flows end to end against a SharePlayServer that
 * LocalServerRule provides for each test. The other devices of a session are played by plain HTTP
 * calls to the server's cloudmessage interface. sendFromOtherDevice broadcasts messages to a
 * session, and rest joins as a user or reads that user's messages. Activities are started by
 * intents that awaitStarted takes from Robolectric's queue of started activities, and are then
 * built with Robolectric. The tests change process-wide state (VersionConfig flags, ShareConfig,
 * the controllers' singletons and the share state), so they reset it in finally blocks and in
 * leaveSession.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay2.SharePlayIndexActivity;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.multiactivity.Presentation1;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.multiactivity.Writer1;
import cn.norvavio.moffice.writer.multiactivity.Writer2;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.SharePlayServer;

@RunWith(RobolectricTestRunner.class)
public class SharePlayProjectionTest {
    /**
     * Each test reaches the server through local.server, both its base URL and its user lists.
     */
    @Rule
    public LocalServerRule<SharePlayServer> local = new LocalServerRule<>(() -> new SharePlayServer(0));

    /**
     * Runs after every test. The writer controller, the share state and the ShareConfig flags are
     * static, and they would otherwise leak into the next test.
     */
    @After
    public void leaveSession() {
        WriterController.getInstance(null).stopApplication();
        // The deck's share state is the app's own; later tests start with none.
        ShareState.leaveShare();
        ShareConfig.closeOnDismiss = false;
        ShareConfig.sharePlayStarted = false;
        ShareConfig.tvMeeting = false;
    }

    /** What another device of the session sends: through the share-play server to all its users. */
    private void sendFromOtherDevice(String accessCode, MessageType type, String text) throws Exception {
        // Sets the message type on the text message before sending, so the session's receivers can
        // tell, for example, a laser-pen step from an exit.
        TextMessage message = new TextMessage(text);
        message.setMessageType(type);
        sendFromOtherDevice(accessCode, message);
    }

    private void sendFromOtherDevice(String accessCode, ShareMessage message) throws Exception {
        // Broadcasts to every user of the session under the access code. The sender is named
        // "other", URL-encoded into the query.
        HttpURLConnection http = (HttpURLConnection) new URL(local.server.getBase()
                + "/office-service/rest/cloudmessage/broadcast?accesscode=" + accessCode + "&from="
                + URLEncoder.encode("other", "UTF-8")).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The body is the message in MessageCenter's encoding, as UTF-8 bytes.
            out.write(MessageCenter.encode(message).getBytes("UTF-8"));
        }
        // Fails here if the server refused the broadcast, instead of later as an await that never
        // comes true.
        assertEquals(200, http.getResponseCode());
    }

    /** A call of the share-play server's REST interface, as another device makes it. */
    private String rest(String action, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(local.server.getBase()
                    + "/office-service/rest/cloudmessage/" + action).openConnection();
            if (body != null) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            return new String(http.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            // Wraps the IOException in an unchecked exception, so callers, including the polling
            // lambdas below, need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds the first view in the dialog's window whose text contains the given text. If none
     * matches, get(0) throws IndexOutOfBoundsException.
     */
    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void aDocumentProjectedFromTheWriterReachesTheTvAndPlaysWhenTheTvStarts() throws Exception {
        // Grants storage access up front, so this path is not stopped by a runtime permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Turns the TV-meeting feature on for this test only. The finally block removes the flag
        // again.
        VersionConfig.versionFlags.put("tv_meeting", "true");
        try {
            Activity start = Robolectric.buildActivity(cn.norvavio.moffice.main.StartPublicActivity.class).setup().get();
            // The start activity launches the TV meeting home. Its queued intent is built into a
            // window that stands for the TV.
            ActivityController<?> tvWindow = Robolectric.buildActivity(
                    cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class, awaitStarted(cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class)).setup();
            Activity tv = (Activity) tvWindow.get();
            String shown = ((TextView) tv.findViewById(R.id.home_tv_meeting_code)).getText().toString();
            // Keeps the code that follows the label. This is what a user would type on the phone.
            String tvCode = shown.substring("Projection code: ".length());

            byte[] bytes = "talking points".getBytes("UTF-8");
            File file = new File(tv.getFilesDir(), "talk.txt");
            Files.write(file.toPath(), bytes);
            // Opens the file in the first writer slot, passing its path as FILEPATH.
            Writer writer = Robolectric.buildActivity(Writer1.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();

            // Edit > Project to a TV, then the TV's code.
            writer.findViewById(R.id.btn_edit).performClick();
            // Clicks the "project" entry of the dialog that the edit button opened.
            withText(ShadowDialog.getLatestDialog(), writer.getString(R.string.writer_shareplay_project)).performClick();
            Dialog panel = ShadowDialog.getLatestDialog();
            // The code panel's field is found by type, as the first EditText in its view tree.
            EditText code = findEditText(panel.getWindow().getDecorView());
            // A code that no TV shows is refused with the share-play home's message.
            code.setText("1234");
            panel.findViewById(R.id.dialog_button_positive).performClick();
            // A code that no TV shows ends in the join-failed toast. The writer must not have
            // entered a session.
            LocalServerRule.await(() -> writer.getString(R.string.public_shareplay_join_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, writer.getViewManager().getShareState());
            writer.findViewById(R.id.btn_edit).performClick();
            // Opens a new panel, because the first one was used up by the refused code.
            withText(ShadowDialog.getLatestDialog(), writer.getString(R.string.writer_shareplay_project)).performClick();
            panel = ShadowDialog.getLatestDialog();
            code = findEditText(panel.getWindow().getDecorView());
            code.setText(tvCode);
            panel.findViewById(R.id.dialog_button_positive).performClick();

            // The TV fetches the document and opens it in its writer, in the session.
            Intent opened = awaitStarted(intent -> intent.hasExtra("public_tv_meeting_servercode"));
            // The host's writer holds slot 1 in this one process, so the TV's takes the next.
            assertEquals(Writer2.class.getName(), opened.getComponent().getClassName());
            // The TV's copy must hold exactly the bytes that were written, which shows the upload
            // arrived whole.
            assertArrayEquals(bytes, Files.readAllBytes(new File(opened.getStringExtra("OpenFile")).toPath()));
            String accessCode = opened.getStringExtra("public_tv_meeting_servercode");
            // Waits for the writer's share state to reach status 4 before the TV sends anything to
            // the session.
            LocalServerRule.await(() -> writer.getViewManager().getShareState().status == 4);

            // The TV starts watching with its screen: the writer goes into projection.
            sendFromOtherDevice(accessCode, MessageType.WRITER_RECONNECT, "0,0,1,1920,1080");
            LocalServerRule.await(() -> writer.getConfig().getFlag(WriterConfig.PROJECTING));
            // Entering projection hides the writer's title bar; the EXIT_APP step below checks
            // that it comes back.
            assertEquals(View.GONE, writer.getTitleBar().getVisibility());
            WriterSharePlayController controller = (WriterSharePlayController) writer.getSharePlayController();
            assertTrue(controller.sharePopup.isShowing());

            // The presenter takes up the laser pen and points: a watcher of the session gets the strokes.
            String watcher = new org.json.JSONObject(rest("join", "{\"accessCode\":\"" + accessCode + "\"}"))
                    .getJSONObject("result").getString("userId");
            ArrayList<View> pens = new ArrayList<>();
            shadowOf(writer.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(pens,
                    writer.getString(R.string.writer_shareplay_laser_pen), View.FIND_VIEWS_WITH_TEXT);
            // The laser-pen entry sits in the share popup that opened with projection.
            pens.get(0).performClick();
            View editor = writer.getEditorContext().viewHost;
            // A press and release at (30, 40) on the editor's view is the pointing the watcher
            // should receive.
            editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
            editor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 30, 40, 0));
            StringBuilder strokes = new StringBuilder();
            // Every reply is appended, so strokes that arrive over several polls still count. The
            // check looks for a "1" message and a message starting with "2,", the same forms the
            // presenter sends in the next test.
            LocalServerRule.await(() -> {
                strokes.append(rest("receive?user=" + watcher, null));
                return strokes.toString().contains("\"text\":\"1\"") && strokes.toString().contains("\"text\":\"2,");
            });

            // The TV leaves: the writer's projection ends and its bars come back.
            sendFromOtherDevice(accessCode, MessageType.EXIT_APP, "");
            LocalServerRule.await(() -> !writer.getConfig().getFlag(WriterConfig.PROJECTING));
            assertEquals(View.VISIBLE, writer.getTitleBar().getVisibility());
            // Leaving also stops the writer controller, not only the projection flag.
            assertFalse(WriterController.getInstance(writer).isStart());
            // The upload was reported with the file's size (the statistics go out 10 s later).
            LocalServerRule.await(() -> {
                // Each poll moves the main looper's clock on 10 seconds, so the delayed statistics
                // task gets to run.
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
                // The upload event must carry the file's size: "talking points" is 14 bytes, so it
                // matches _upload{extra=14|…} followed by digits.
                return String.join("\n", com.xiaomi.mistatistic.sdk.MiStatInterface.recorded())
                        .matches("(?s).*_upload\\{extra=" + bytes.length + "\\|\\d+\\}.*");
            });
            tvWindow.destroy();
        } finally {
            // Runs even when an assertion fails, so later tests never see the flag.
            VersionConfig.versionFlags.remove("tv_meeting");
        }
    }

    @Test
    public void aWriterJoinedToASessionReplaysThePresentersLaserPenAndCountsDownAtTheEnd() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "brief.txt");
        Files.write(doc.toPath(), "brief".getBytes("UTF-8"));
        // Shares the file and joins it from a second index window. The returned intent opens the
        // joined copy.
        Intent opened = joinSharedDocument(doc);
        String accessCode = opened.getStringExtra("public_tv_meeting_servercode");

        // Joined by its code, the document opens in a writer that follows the session.
        Writer viewer = Robolectric.buildActivity(Writer1.class, opened).setup().get();
        // The viewer is ready to replay only once its share player is the remote handler and
        // reports itself ready.
        LocalServerRule.await(() -> viewer.getSharePlayer() instanceof RemoteSharePlayHandler && viewer.getSharePlayer().isReady());

        // The presenter takes up the laser pen, points and puts it down.
        sendFromOtherDevice(accessCode, MessageType.WRITER_LASER_PEN, "1");
        LocalServerRule.await(() -> viewer.getEditorContext().inputListener instanceof PointerHandler);
        PointerHandler pen = (PointerHandler) viewer.getEditorContext().inputListener;
        // A "2" step puts the pen down at (10, 20); isDown turns true once the viewer has replayed
        // it.
        sendFromOtherDevice(accessCode, MessageType.WRITER_LASER_PEN, "2,10,20,true");
        LocalServerRule.await(pen::isDown);
        // Message "3" puts the pen away, and the editor's input listener goes back to null.
        sendFromOtherDevice(accessCode, MessageType.WRITER_LASER_PEN, "3");
        LocalServerRule.await(() -> viewer.getEditorContext().inputListener == null);

        // At the file's end the viewer counts down to leaving; the presenter going on stops it.
        sendFromOtherDevice(accessCode, MessageType.HAS_SCROLL_TO_TAIL, "");
        SharePlayController controller = viewer.getSharePlayController();
        // The countdown dialog is created only at the file's end, so null is checked before
        // isShowing.
        LocalServerRule.await(() -> controller.countdownDialog != null && controller.countdownDialog.isShowing());
        sendFromOtherDevice(accessCode, MessageType.REACH_FILE_END_CONTINUE, "");
        LocalServerRule.await(() -> !controller.countdownDialog.isShowing());
    }

    @Test
    public void aDocumentJoinedByItsCodeOpensReadOnly() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(doc.toPath(), "notes".getBytes("UTF-8"));
        // A plain-text document joined by its code opens in the first writer slot, with the
        // READ_ONLY extra set to true.
        Intent opened = joinSharedDocument(doc);
        assertEquals(Writer1.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("READ_ONLY", false));
    }

    @Test
    public void aDeckProjectedFromTheSharePlayHomeUploadsAndPlaysWhenTheTvWatches() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VersionConfig.versionFlags.put("tv_meeting", "true");
        try {
            Activity start = Robolectric.buildActivity(cn.norvavio.moffice.main.StartPublicActivity.class).setup().get();
            ActivityController<?> tvWindow = Robolectric.buildActivity(
                    cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class, awaitStarted(cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class)).setup();
            Activity tv = (Activity) tvWindow.get();
            String shown = ((TextView) tv.findViewById(R.id.home_tv_meeting_code)).getText().toString();
            String tvCode = shown.substring("Projection code: ".length());

            // Uses only the bytes; the later check compares the TV's copy with them.
            byte[] bytes = "PK slides".getBytes("UTF-8");
            File deck = new File(tv.getFilesDir(), "pitch.pptx");
            Files.write(deck.toPath(), bytes);
            // Puts the deck in the recent store so that the share-play home lists it. Clicking
            // position 0 then picks it, which assumes it is the list's first entry.
            RecentFileStore.add(deck.getPath(), true);
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            HomeMorePopup.startSharePlay(home);
            SharePlayIndexActivity index = Robolectric.buildActivity(SharePlayIndexActivity.class, awaitStarted(SharePlayIndexActivity.class)).setup().get();
            ((EditText) index.findViewById(R.id.public_shareplay_tv_code)).setText(tvCode);
            ((ListView) index.findViewById(R.id.public_shareplay_documents)).performItemClick(null, 0, 0);
            // The document click starts the deck's window with the QR-code info extra.
            Intent open = awaitStarted(intent -> intent.hasExtra("public_tv_meeting_qrcodeinfo"));
            assertEquals(Presentation1.class.getName(), open.getComponent().getClassName());

            // The deck's window uploads it under its progress dialog; the TV fetches it.
            Presentation presenter = Robolectric.buildActivity(Presentation1.class, open).setup().get();
            // The latest dialog at this point is the upload's progress dialog, which must still be
            // showing.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Intent opened = awaitStarted(intent -> intent.hasExtra("public_tv_meeting_servercode"));
            assertArrayEquals(bytes, Files.readAllBytes(new File(opened.getStringExtra("OpenFile")).toPath()));
            String accessCode = opened.getStringExtra("public_tv_meeting_servercode");
            // Nothing plays until the TV starts watching.
            assertTrue(presenter.getPlayController() == null);

            // The TV starts watching: the progress goes and the deck plays.
            sendFromOtherDevice(accessCode, MessageType.START_PLAY, "");
            LocalServerRule.await(() -> presenter.getPlayController() != null);
            assertFalse(progress.isShowing());
            assertTrue(ShareConfig.sharePlayStarted);
            // It plays as the TV meeting's presenter, with the invite to the session at its share button.
            assertTrue(presenter.getPlayController() instanceof TvMeetingPresentation);
            assertEquals(View.VISIBLE, presenter.getPlayController().drawArea.shareButton.getVisibility());
            // Moves the main looper's clock on 600 ms so that the invite popup has been shown
            // before it is searched.
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            ArrayList<View> invite = new ArrayList<>();
            shadowOf(presenter.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(invite,
                    presenter.getString(R.string.public_shareplay_access_code_is, accessCode), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, invite.size());
            // Stops the presentation controller here, because leaveSession resets only the
            // writer's.
            PresentationController.getInstance(null, false).stopApplication();
            tvWindow.destroy();
        } finally {
            VersionConfig.versionFlags.remove("tv_meeting");
        }
    }

    @Test
    public void aDeckWhoseWindowIsOpenIsProjectedFromThatWindow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A deck with two empty slides.
        File deck = deck("pitch.pptx", 2);
        RecentFileStore.add(deck.getPath(), true);
        // Opened from the home's recent list, the deck goes home with Back and stays open.
        Activity home = Robolectric.buildActivity(cn.norvavio.moffice.main.local.home.HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.phone_home_recent_list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        cn.norvavio.moffice.AppStartTest.follow(shadowOf(home).getNextStartedActivity());
        Presentation window = (Presentation) cn.norvavio.moffice.AppStartTest.reached;
        // Back sends the user home, and that start is followed too; the deck's window is not
        // finished, only left behind.
        window.onBackPressed();
        cn.norvavio.moffice.AppStartTest.follow(shadowOf(window).getNextStartedActivity());
        // The TV feature is switched on only after the deck's window is open, and it is switched
        // off again in finally.
        VersionConfig.versionFlags.put("tv_meeting", "true");
        try {
            Robolectric.buildActivity(cn.norvavio.moffice.main.StartPublicActivity.class).setup();
            ActivityController<?> tvWindow = Robolectric.buildActivity(
                    cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class, awaitStarted(cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class)).setup();
            String shown = ((TextView) ((Activity) tvWindow.get()).findViewById(R.id.home_tv_meeting_code)).getText().toString();

            // The share-play home projects the deck: its open window comes forward and uploads it.
            HomeMorePopup.startSharePlay(home);
            SharePlayIndexActivity index = Robolectric.buildActivity(SharePlayIndexActivity.class, awaitStarted(SharePlayIndexActivity.class)).setup().get();
            ((EditText) index.findViewById(R.id.public_shareplay_tv_code)).setText(shown.substring("Projection code: ".length()));
            ((ListView) index.findViewById(R.id.public_shareplay_documents)).performItemClick(null, 0, 0);
            cn.norvavio.moffice.AppStartTest.follow(awaitStarted(intent -> intent.hasExtra("public_tv_meeting_qrcodeinfo")));
            // The same window instance must be reached as before, so projecting brings the open
            // window forward instead of opening a second one.
            assertTrue(window == cn.norvavio.moffice.AppStartTest.reached);
            Intent opened = awaitStarted(intent -> intent.hasExtra("public_tv_meeting_servercode"));
            // The TV's copy is compared with the zip deck's bytes on disk.
            assertArrayEquals(Files.readAllBytes(deck.toPath()), Files.readAllBytes(new File(opened.getStringExtra("OpenFile")).toPath()));
            PresentationController.getInstance(null, false).stopApplication();
            tvWindow.destroy();
        } finally {
            VersionConfig.versionFlags.remove("tv_meeting");
        }
    }

    /**
     * From the share-play home, one device shares the recent document and another joins it by the
     * code shown: the intent that opens the joined copy in its editor.
     */
    private static Intent joinSharedDocument(File doc) throws Exception {
        // The recent store feeds the share-play home's document list, whose first entry the host
        // then shares.
        RecentFileStore.add(doc.getPath(), true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeMorePopup.startSharePlay(home);
        // Both index windows are built from this same queued intent: one shares as the host and
        // one joins as the guest.
        Intent index = awaitStarted(SharePlayIndexActivity.class);
        SharePlayIndexActivity host = Robolectric.buildActivity(SharePlayIndexActivity.class, index).setup().get();
        ((ListView) host.findViewById(R.id.public_shareplay_documents)).performItemClick(null, 0, 0);
        TextView status = host.findViewById(R.id.public_shareplay_status);
        // The access code shows only once the share has gone through, as status text after the
        // "Access code: " label.
        LocalServerRule.await(() -> status.getText().toString().startsWith("Access code: "));
        String accessCode = status.getText().toString().substring("Access code: ".length());
        SharePlayIndexActivity guest = Robolectric.buildActivity(SharePlayIndexActivity.class, index).setup().get();
        ((EditText) guest.findViewById(R.id.public_shareplay_access_code)).setText(accessCode);
        guest.findViewById(R.id.public_shareplay_join).performClick();
        // Only the intent that opens the joined copy carries the third-share-play flag set to
        // true.
        return awaitStarted(intent -> intent.getBooleanExtra("cn.norvavio.moffice.shareplay.intent.action.THIRD_SHAREDPLAY_ACTION", false));
    }

    /**
     * Runs the main thread's work until an activity whose intent matches has been started, and
     * returns its intent. Robolectric keeps one queue of started activities for all the windows of
     * a test, so the starts of the others, early or late, are passed over.
     */
    private static Intent awaitStarted(java.util.function.Predicate<Intent> wanted) throws InterruptedException {
        // A one-element array, because the lambda cannot assign to a local variable.
        Intent[] found = new Intent[1];
        LocalServerRule.await(() -> {
            Intent next;
            // Takes intents from the shared queue until one matches or the queue is empty. Intents
            // that do not match are dropped for good. Once a match is found the loop stops, so
            // starts after it stay queued for the next call.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = wanted.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent awaitStarted(Class<? extends Activity> activity) throws InterruptedException {
        // Intents with no component never match.
        return awaitStarted(intent -> intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName()));
    }

    /** A deck of count empty slides. */
    private static File deck(String name, int count) throws Exception {
        // Writes a zip with only the entries ppt/slides/slide1.xml to slideN.xml, each holding
        // "<p:sld/>". For example, a count of 2 gives slide1.xml and slide2.xml.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (int i = 1; i <= count; i++) {
                zip.putNextEntry(new java.util.zip.ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write("<p:sld/>".getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void aDeckJoinedByItsCodePlaysAndFollowsThePresentersPages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent opened = joinSharedDocument(deck("review.pptx", 3));
        // A deck's open intent carries the code under the share-play access code extra, not the
        // server-code extra used by the writer.
        String accessCode = opened.getStringExtra("public_share_play_access_code");
        assertEquals(Presentation1.class.getName(), opened.getComponent().getClassName());
        // This REST user plays the presenter and reads what the viewer sends to the session.
        String presenter = new org.json.JSONObject(rest("join", "{\"accessCode\":\"" + accessCode + "\"}"))
                .getJSONObject("result").getString("userId");

        // The deck plays at once, joins the session and asks for the page.
        Presentation viewer = Robolectric.buildActivity(Presentation1.class, opened).setup().get();
        assertTrue(viewer.getPlayController() instanceof SharePlayPresentation);
        StringBuilder heard = new StringBuilder();
        // Polls up to 200 times at 25 ms, about 5 seconds in all, until the viewer's page request
        // has arrived.
        for (int i = 0; i < 200 && !heard.toString().contains("REQUEST_PAGE"); i++) {
            heard.append(rest("receive?user=" + presenter, null));
            Thread.sleep(25);
        }
        assertTrue(heard.toString().contains("REQUEST_PAGE"));
        // The presenter turns to the third slide before the viewer's main thread runs again (where a
        // page request is answered): the viewer follows and stays there.
        PageMessage page = new PageMessage();
        page.setMessageType(MessageType.JUMP_SPECIFIED_PAGE);
        // Page 2 is the third slide, since pages count from 0.
        page.setPageNumber(2);
        sendFromOtherDevice(accessCode, page);
        LocalServerRule.await(() -> viewer.getPlayController().drawArea.playerView.getCurrentPage() == 2);
        // Runs the main looper for 1.5 seconds, so any reply to the earlier page request gets its
        // chance to move the viewer. The page must still be 2 afterwards.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, viewer.getPlayController().drawArea.playerView.getCurrentPage());
        // Its start told the others nothing, so the presenter stays on its page; a page that it turns is told.
        heard.append(rest("receive?user=" + presenter, null));
        // The viewer's start must not have told the session to jump to page 0.
        assertFalse(heard.toString(), toldPage(heard, 0));
        // A page the viewer turns itself is broadcast as a JUMP_SPECIFIED_PAGE message for page 1.
        viewer.getPlayController().jumpTo(1);
        for (int i = 0; i < 200 && !toldPage(heard, 1); i++) {
            heard.append(rest("receive?user=" + presenter, null));
            Thread.sleep(25);
        }
        assertTrue(heard.toString(), toldPage(heard, 1));

        // The session holds the sharer, the presenter and this device, joined once; the deck invites
        // others with its code.
        assertTrue(PresentationController.getInstance(null, false).isStart());
        // Three users: the sharer, the presenter joined through rest, and this viewer. The viewer
        // joining a second time would make four.
        assertEquals(3, local.server.users(accessCode).size());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        ArrayList<View> invite = new ArrayList<>();
        shadowOf(viewer.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(invite,
                viewer.getString(R.string.public_shareplay_access_code_is, accessCode), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, invite.size());

        // The presenter ends the share: the viewer shows the end, then its play ends.
        sendFromOtherDevice(accessCode, MessageType.EXIT_APP, "");
        // Each poll moves the clock on one second, so the end screen's timed close can run and
        // clear the play controller.
        LocalServerRule.await(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return viewer.getPlayController() == null;
        });
        assertFalse(PresentationController.getInstance(null, false).isStart());
        WriterController.getInstance(null).stopApplication();
    }

    /** Whether the messages heard tell the others to jump to the page. */
    private static boolean toldPage(CharSequence heard, int page) {
        // Matches a pageNumber field followed, within the same object (no "}" between them), by
        // JUMP_SPECIFIED_PAGE. The comma after the number keeps page 1 from matching
        // "pageNumber":10.
        return java.util.regex.Pattern.compile("\"pageNumber\":" + page + ",[^}]*\"JUMP_SPECIFIED_PAGE\"").matcher(heard).find();
    }

    /**
     * Searches depth-first and returns the first EditText in child order, or null when the tree
     * has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
