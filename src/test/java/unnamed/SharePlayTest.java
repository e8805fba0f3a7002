/*
 * End-to-end Robolectric flows through the share-play screens, backed by a SharePlayServer from a
 * JUnit rule. In the first, the home popup opens the share-play index, a host shares a recent
 * document and reads the access code from its status line, and a guest fails with a wrong code and
 * then joins with the right one. The guest is sent to the writer editor with a byte-identical
 * copy, and a third device's pause, scroll and exit messages reach a recording player. In the
 * second, with the tv_meeting flag on, a spreadsheet is projected to the TV home's code, opened
 * there, and the TV's topic is dropped once its window is destroyed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay2.SharePlayIndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.SharePlayServer;

@RunWith(RobolectricTestRunner.class)
public class SharePlayTest {
    @Rule
    public LocalServerRule<SharePlayServer> local = new LocalServerRule<>(() -> new SharePlayServer(0));

    /** A writer player that notes the commands it is given. */
    static final class NotingPlayer implements WriterPlayer {
        /**
         * Each command is recorded as a short word, with any JSON argument kept as given, so the
         * test can check what arrived.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Reports ready and not busy for every call, so the handler is never given a reason to
         * hold commands back.
         */
        public boolean isReady() { return true; }
        public boolean isBusy() { return false; }
        public void onScrollToHead() { calls.add("head"); }
        public void onScrollToTail() { calls.add("tail"); }
        public void onReachFileEndContinue() { calls.add("end"); }
        public void onScalePage(String json) { calls.add("scale " + json); }
        public void onScrollPage(String json) { calls.add("scroll " + json); }
        public void onReconnect(String json) { calls.add("reconnect " + json); }
        public void onLaserPen(String json) { calls.add("laser " + json); }
        public void pausePlay() { calls.add("pause"); }
        public void resumePlay() { calls.add("resume"); }
        public void exitPlay() { calls.add("exit"); }
    }

    @Test
    public void aDocumentSharedFromTheHomeIsJoinedByItsCodeAndOpensWithItsMessages() throws Exception {
        byte[] bytes = "shared words".getBytes("UTF-8");
        File doc = new File(OfficeApp.getInstance().getFilesDir(), "talk.docx");
        Files.write(doc.toPath(), bytes);
        // Registers the document as recent, since it is the only entry and thus row 0 of the index
        // list clicked below.
        RecentFileStore.add(doc.getPath(), true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeMorePopup.startSharePlay(home);
        Intent index = shadowOf(home).getNextStartedActivity();
        assertEquals(SharePlayIndexActivity.class.getName(), index.getComponent().getClassName());

        // The host shares the recent document and is shown the session's access code.
        SharePlayIndexActivity host = Robolectric.buildActivity(SharePlayIndexActivity.class, index).setup().get();
        ListView documents = host.findViewById(R.id.public_shareplay_documents);
        documents.performItemClick(null, 0, 0);
        TextView hostStatus = host.findViewById(R.id.public_shareplay_status);
        // The host's status becomes "Access code: " followed by the code, and the code is taken
        // from that text.
        LocalServerRule.await(() -> hostStatus.getText().toString().startsWith("Access code: "));
        String code = hostStatus.getText().toString().substring("Access code: ".length());

        // A wrong code is refused; the right one fetches the file and opens it in its editor.
        SharePlayIndexActivity guest = Robolectric.buildActivity(SharePlayIndexActivity.class, index).setup().get();
        EditText codeEdit = guest.findViewById(R.id.public_shareplay_access_code);
        TextView guestStatus = guest.findViewById(R.id.public_shareplay_status);
        codeEdit.setText("1234567890");
        guest.findViewById(R.id.public_shareplay_join).performClick();
        // A made-up ten-digit code has to end with the join-failed string in the status line, not
        // with an opened editor.
        LocalServerRule.await(() -> guestStatus.getText().toString().equals(guest.getString(R.string.public_shareplay_join_failed)));
        codeEdit.setText(code);
        guest.findViewById(R.id.public_shareplay_join).performClick();
        // Joining finishes asynchronously, by starting the editor activity.
        LocalServerRule.await(() -> shadowOf(guest).peekNextStartedActivity() != null);
        Intent opened = shadowOf(guest).getNextStartedActivity();
        assertEquals("cn.norvavio.moffice.writer.multiactivity.Writer1", opened.getComponent().getClassName());
        // The OpenFile extra is the path of the downloaded copy, which must match the shared bytes
        // exactly.
        String copy = opened.getStringExtra("OpenFile");
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy).toPath()));
        assertTrue(opened.getBooleanExtra("cn.norvavio.moffice.shareplay.intent.action.THIRD_SHAREDPLAY_ACTION", false));
        // After the guest joins, the server lists two users under the code: the host and the
        // guest.
        assertEquals(2, local.server.users(code).size());

        // Another device of the session pauses, scrolls and exits: its messages reach the player
        // through the server.
        WriterController controller = WriterController.getInstance(guest);
        NotingPlayer player = new NotingPlayer();
        controller.getWriterHandler().setPlayer(player);
        WriterController other = new WriterController(OfficeApp.getInstance());
        // A third controller joins with the copy's path and the same code, and sends as another
        // device of the session.
        assertTrue(other.joinSharePlay(copy, code, OfficeApp.getInstance()));
        other.getEventHandler().sendPausePlay();
        other.getWriterHandler().broadcastScrollPage("{\"y\":40}");
        other.getWriterHandler().broadcastExitApp();
        LocalServerRule.await(() -> player.calls.size() == 3);
        // Scrolls are applied on the main thread, so they may come after the exit.
        assertTrue(player.calls.containsAll(java.util.Arrays.asList("pause", "scroll {\"y\":40}", "exit")));
        other.stopApplication();
        // Stopping the guest's controller must leave isStart false.
        controller.stopApplication();
        assertFalse(controller.isStart());
    }
    @Test
    public void aBookProjectedToTheTvHomesCodeIsFetchedDecryptedAndOpenedThere() throws Exception {
        byte[] bytes = "quarter figures".getBytes("UTF-8");
        File book = new File(OfficeApp.getInstance().getFilesDir(), "quarter.xlsx");
        Files.write(book.toPath(), bytes);
        // The flag is set for this test only, and the finally block removes it so other tests see
        // the default.
        VersionConfig.versionFlags.put("tv_meeting", "true");
        try {
            Activity start = Robolectric.buildActivity(cn.norvavio.moffice.main.StartPublicActivity.class).setup().get();
            org.robolectric.android.controller.ActivityController<?> tvWindow = Robolectric.buildActivity(
                    cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
            Activity tv = (Activity) tvWindow.get();
            String shown = ((TextView) tv.findViewById(R.id.home_tv_meeting_code)).getText().toString();
            ShareSessionInfo target = new ShareSessionInfo();
            target.protocolVersion = 5;
            // The TV's push topic is the shown projection code without its label.
            target.topic = shown.substring("Projection code: ".length());

            // The host projects; the TV asks for the upload and shows its tip while the file comes.
            SpreadsheetController host = SpreadsheetController.getInstance(OfficeApp.getInstance(), true);
            assertTrue(host.startProject(book.getPath(), target, "", null));
            // The TV opens the spreadsheet editor only once the file has been fetched, so its
            // started activity marks the end of the transfer.
            LocalServerRule.await(() -> shadowOf(tv).peekNextStartedActivity() != null);
            android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(tv.getString(R.string.public_shareplay_upload_tip),
                    ((TextView) tip.findViewById(R.id.uploadtxt)).getText().toString());
            // The upload tip was created with its text but is already dismissed once the editor
            // opens.
            assertFalse(tip.isShowing());
            Intent opened = shadowOf(tv).getNextStartedActivity();
            assertEquals("cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1", opened.getComponent().getClassName());
            // The editor is told the host's access code through the public_tv_meeting_servercode
            // extra.
            assertEquals(host.assessCode(), opened.getStringExtra("public_tv_meeting_servercode"));
            assertArrayEquals(bytes, Files.readAllBytes(new File(opened.getStringExtra("OpenFile")).toPath()));
            host.stopApplication();
            // Once the TV home closes, the TV takes no more projections.
            tvWindow.destroy();
            assertFalse(PushClient.getInstance().getAllTopic(tv).contains(target.topic));
        } finally {
            VersionConfig.versionFlags.remove("tv_meeting");
        }
    }
}
