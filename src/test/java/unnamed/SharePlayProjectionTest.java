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

import server.SharePlayServer;

@RunWith(RobolectricTestRunner.class)
public class SharePlayProjectionTest {
    @Rule
    public LocalServerRule<SharePlayServer> local = new LocalServerRule<>(() -> new SharePlayServer(0));

    @After
    public void leaveSession() {
        WriterController.getInstance(null).stopApplication();
    }

    /** What another device of the session sends: through the share-play server to all its users. */
    private void sendFromOtherDevice(String accessCode, MessageType type, String text) throws Exception {
        TextMessage message = new TextMessage(text);
        message.setMessageType(type);
        HttpURLConnection http = (HttpURLConnection) new URL(local.server.getBase()
                + "/office-service/rest/cloudmessage/broadcast?accesscode=" + accessCode + "&from="
                + URLEncoder.encode("other", "UTF-8")).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(MessageCenter.encode(message).getBytes("UTF-8"));
        }
        assertEquals(200, http.getResponseCode());
    }

    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void aDocumentProjectedFromTheWriterReachesTheTvAndPlaysWhenTheTvStarts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VersionConfig.versionFlags.put("tv_meeting", "true");
        try {
            Activity start = Robolectric.buildActivity(cn.norvavio.moffice.main.StartPublicActivity.class).setup().get();
            ActivityController<?> tvWindow = Robolectric.buildActivity(
                    cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
            Activity tv = (Activity) tvWindow.get();
            String shown = ((TextView) tv.findViewById(R.id.home_tv_meeting_code)).getText().toString();
            String tvCode = shown.substring("Projection code: ".length());

            byte[] bytes = "talking points".getBytes("UTF-8");
            File file = new File(tv.getFilesDir(), "talk.txt");
            Files.write(file.toPath(), bytes);
            Writer writer = Robolectric.buildActivity(Writer1.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();

            // Edit > Project to a TV, then the TV's code.
            writer.findViewById(R.id.btn_edit).performClick();
            withText(ShadowDialog.getLatestDialog(), writer.getString(R.string.writer_shareplay_project)).performClick();
            Dialog panel = ShadowDialog.getLatestDialog();
            EditText code = findEditText(panel.getWindow().getDecorView());
            code.setText(tvCode);
            panel.findViewById(R.id.dialog_button_positive).performClick();

            // The TV fetches the document and opens it in its writer, in the session.
            LocalServerRule.await(() -> shadowOf(tv).peekNextStartedActivity() != null);
            Intent opened = shadowOf(tv).getNextStartedActivity();
            // The host's writer holds slot 1 in this one process, so the TV's takes the next.
            assertEquals(Writer2.class.getName(), opened.getComponent().getClassName());
            assertArrayEquals(bytes, Files.readAllBytes(new File(opened.getStringExtra("OpenFile")).toPath()));
            String accessCode = opened.getStringExtra("public_tv_meeting_servercode");
            LocalServerRule.await(() -> writer.getViewManager().getShareState().status == 4);

            // The TV starts watching with its screen: the writer goes into projection.
            sendFromOtherDevice(accessCode, MessageType.WRITER_RECONNECT, "0,0,1,1920,1080");
            LocalServerRule.await(() -> writer.getConfig().getFlag(WriterConfig.PROJECTING));
            assertEquals(View.GONE, writer.getTitleBar().getVisibility());
            WriterSharePlayController controller = (WriterSharePlayController) writer.getSharePlayController();
            assertTrue(controller.sharePopup.isShowing());

            // The TV leaves: the writer's projection ends and its bars come back.
            sendFromOtherDevice(accessCode, MessageType.EXIT_APP, "");
            LocalServerRule.await(() -> !writer.getConfig().getFlag(WriterConfig.PROJECTING));
            assertEquals(View.VISIBLE, writer.getTitleBar().getVisibility());
            assertFalse(WriterController.getInstance(writer).isStart());
            tvWindow.destroy();
        } finally {
            VersionConfig.versionFlags.remove("tv_meeting");
        }
    }

    @Test
    public void aWriterJoinedToASessionReplaysThePresentersLaserPenAndCountsDownAtTheEnd() throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "brief.txt");
        Files.write(doc.toPath(), "brief".getBytes("UTF-8"));
        RecentFileStore.add(doc.getPath(), true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeMorePopup.startSharePlay(home);
        Intent index = shadowOf(home).getNextStartedActivity();
        SharePlayIndexActivity host = Robolectric.buildActivity(SharePlayIndexActivity.class, index).setup().get();
        ((ListView) host.findViewById(R.id.public_shareplay_documents)).performItemClick(null, 0, 0);
        TextView status = host.findViewById(R.id.public_shareplay_status);
        LocalServerRule.await(() -> status.getText().toString().startsWith("Access code: "));
        String accessCode = status.getText().toString().substring("Access code: ".length());

        // Joined by its code, the document opens in a writer that follows the session.
        SharePlayIndexActivity guest = Robolectric.buildActivity(SharePlayIndexActivity.class, index).setup().get();
        ((EditText) guest.findViewById(R.id.public_shareplay_access_code)).setText(accessCode);
        guest.findViewById(R.id.public_shareplay_join).performClick();
        LocalServerRule.await(() -> shadowOf(guest).peekNextStartedActivity() != null);
        Writer viewer = Robolectric.buildActivity(Writer1.class, shadowOf(guest).getNextStartedActivity()).setup().get();
        LocalServerRule.await(() -> viewer.getSharePlayer() instanceof RemoteSharePlayHandler && viewer.getSharePlayer().isReady());

        // The presenter takes up the laser pen, points and puts it down.
        sendFromOtherDevice(accessCode, MessageType.WRITER_LASER_PEN, "1");
        LocalServerRule.await(() -> viewer.getEditorContext().inputListener instanceof PointerHandler);
        PointerHandler pen = (PointerHandler) viewer.getEditorContext().inputListener;
        sendFromOtherDevice(accessCode, MessageType.WRITER_LASER_PEN, "2,10,20,true");
        LocalServerRule.await(pen::isDown);
        sendFromOtherDevice(accessCode, MessageType.WRITER_LASER_PEN, "3");
        LocalServerRule.await(() -> viewer.getEditorContext().inputListener == null);

        // At the file's end the viewer counts down to leaving; the presenter going on stops it.
        sendFromOtherDevice(accessCode, MessageType.HAS_SCROLL_TO_TAIL, "");
        SharePlayController controller = viewer.getSharePlayController();
        LocalServerRule.await(() -> controller.countdownDialog != null && controller.countdownDialog.isShowing());
        sendFromOtherDevice(accessCode, MessageType.REACH_FILE_END_CONTINUE, "");
        LocalServerRule.await(() -> !controller.countdownDialog.isShowing());
    }

    @Test
    public void aDeckProjectedFromTheSharePlayHomeUploadsAndPlaysWhenTheTvWatches() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VersionConfig.versionFlags.put("tv_meeting", "true");
        try {
            Activity start = Robolectric.buildActivity(cn.norvavio.moffice.main.StartPublicActivity.class).setup().get();
            ActivityController<?> tvWindow = Robolectric.buildActivity(
                    cn.norvavio.moffice.main.tv.HomeTVMeetingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
            Activity tv = (Activity) tvWindow.get();
            String shown = ((TextView) tv.findViewById(R.id.home_tv_meeting_code)).getText().toString();
            String tvCode = shown.substring("Projection code: ".length());

            byte[] bytes = "PK slides".getBytes("UTF-8");
            File deck = new File(tv.getFilesDir(), "pitch.pptx");
            Files.write(deck.toPath(), bytes);
            RecentFileStore.add(deck.getPath(), true);
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            HomeMorePopup.startSharePlay(home);
            SharePlayIndexActivity index = Robolectric.buildActivity(SharePlayIndexActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ((EditText) index.findViewById(R.id.public_shareplay_tv_code)).setText(tvCode);
            ((ListView) index.findViewById(R.id.public_shareplay_documents)).performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            Intent open = shadowOf(index).getNextStartedActivity();
            assertEquals(Presentation1.class.getName(), open.getComponent().getClassName());

            // The deck's window uploads it under its progress dialog; the TV fetches it.
            Presentation presenter = Robolectric.buildActivity(Presentation1.class, open).setup().get();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            LocalServerRule.await(() -> shadowOf(tv).peekNextStartedActivity() != null);
            Intent opened = shadowOf(tv).getNextStartedActivity();
            assertArrayEquals(bytes, Files.readAllBytes(new File(opened.getStringExtra("OpenFile")).toPath()));
            String accessCode = opened.getStringExtra("public_tv_meeting_servercode");
            assertTrue(presenter.getPlayController() == null);

            // The TV starts watching: the progress goes and the deck plays.
            sendFromOtherDevice(accessCode, MessageType.START_PLAY, "");
            LocalServerRule.await(() -> presenter.getPlayController() != null);
            assertFalse(progress.isShowing());
            assertTrue(ShareConfig.sharePlayStarted);
            PresentationController.getInstance(null, false).stopApplication();
            tvWindow.destroy();
        } finally {
            VersionConfig.versionFlags.remove("tv_meeting");
            ShareConfig.sharePlayStarted = false;
        }
    }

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
