/*
 * Robolectric tests that drive the share-play controllers against a SharePlayServer held by a
 * JUnit rule. The first test covers the access-code rules, push-topic pruning and the receiver's
 * upload answer. The second projects a spreadsheet to a protocol-5 TV and checks that the copy on
 * the server is not the plain file, while a SharePlayPlayer gets the original bytes back. The last
 * two push spreadsheet and presentation messages either through a JSON round trip or through the
 * server, and compare what a recording player was told. Asynchronous outcomes are read through
 * LocalServerRule.await rather than straight after the call.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import server.SharePlayServer;

@RunWith(RobolectricTestRunner.class)
public class SharePlayRulesTest {
    @Rule
    public LocalServerRule<SharePlayServer> local = new LocalServerRule<>(() -> new SharePlayServer(0));

    /**
     * Wraps a bare message of the given type the same way the wire test wraps decoded messages: a
     * PlayEvent of type 1026 whose data is the message. A test can then hand it straight to
     * excuteEvent without going through the server.
     */
    private static PlayEvent received(MessageType type) {
        ShareMessage message = new ShareMessage();
        message.setType(type);
        PlayEvent event = new PlayEvent();
        event.type = 1026;
        event.data = message;
        return event;
    }

    @Test
    public void accessCodesTopicsAndTheReceiversUploadAnswer() throws Exception {
        Context context = OfficeApp.getInstance();
        SpreadsheetController controller = SpreadsheetController.getInstance(context, true);
        // Codes that start with 0 or 1 come from the old protocol.
        assertTrue(controller.isOldVersion("0123456789"));
        assertTrue(controller.isOldVersion("1999999999"));
        assertFalse(controller.isOldVersion("2000000001"));
        // The empty code is expected to be judged new, not old, and not to throw.
        assertFalse(controller.isOldVersion(""));

        // Past 32 topics, the old access-code topics (ten digits that fit an int) are dropped.
        PushClient push = PushClient.getInstance();
        // Thirty-three subscriptions go past the 32-topic limit, so the registration that follows
        // has to prune.
        for (int i = 0; i < 33; i++) {
            push.subscribe(context, "topic" + i, null);
        }
        push.subscribe(context, "1000000001", null);
        push.subscribe(context, "9999999999", null);
        // After this registration, 1000000001 (ten digits, below Integer.MAX_VALUE 2147483647) is
        // gone, while 9999999999 stays because it is too large for an int.
        controller.registMiPush("2000000005", null);
        assertFalse(push.getAllTopic(context).contains("1000000001"));
        assertTrue(push.getAllTopic(context).contains("9999999999"));
        assertTrue(push.getAllTopic(context).contains("2000000005"));

        // The receiver's answer decides whether the waiting projection uploads.
        ShareplayEventHandler handler = controller.getEventHandler();
        assertTrue(handler.excuteEvent(received(MessageType.NOTIFY_NO_NEED_UPLOAD)));
        // The flag is read through await, so the test still passes if the answer takes effect
        // after excuteEvent returns.
        LocalServerRule.await(() -> !controller.needUpload);
        assertTrue(handler.excuteEvent(received(MessageType.NOTIFY_UPLOAD)));
        LocalServerRule.await(() -> controller.needUpload);
        // A wrong code is refused by the server; an unreachable server answers 2.
        assertEquals(1, controller.checkAccessCode("2999999999"));
        local.server.stop();
        assertEquals(2, controller.checkAccessCode("2999999999"));
    }

    @Test
    public void aProjectionToANewTvIsEncryptedWithTheAccountKeyAndDecryptedByThePlayer() throws Exception {
        byte[] bytes = "figures of the year".getBytes("UTF-8");
        File book = new File(OfficeApp.getInstance().getFilesDir(), "figures.xlsx");
        Files.write(book.toPath(), bytes);
        SpreadsheetController host = SpreadsheetController.getInstance(OfficeApp.getInstance(), true);
        ShareSessionInfo tv = new ShareSessionInfo();
        // Protocol version 5 and a topic describe the target TV, which takes the path that
        // encrypts the upload.
        tv.protocolVersion = 5;
        tv.topic = "tv-topic";
        assertTrue(host.startProject(book.getPath(), tv, "", null));
        String code = host.assessCode();
        assertTrue(host.isStart());
        // Before the download, the temp file is the book itself; downloadShareFile points it at
        // the fetched copy, which the next lines read.
        assertEquals(book.getPath(), host.getTempFile());

        // The file on the server is the encrypted copy; the player decrypts it with the sent key.
        assertTrue(host.downloadShareFile(code));
        File fetched = new File(host.getTempFile());
        // Comparing as text shows that the bytes stored on the server differ from the plain
        // content.
        assertNotEquals(new String(bytes, "UTF-8"), new String(Files.readAllBytes(fetched.toPath()), "UTF-8"));
        SharePlayPlayer player = new SharePlayPlayer(host);
        AtomicReference<String> played = new AtomicReference<>();
        player.setActivityCallBack(new PlayCallBack() {
            public void onPlay(String filePath, String accessCode, String openPassword) { played.set(filePath); }
            public void onPlayFailed() { }
            public void onUploadRequired() { }
            public void onStopEvent() { }
            public void onCancel() { }
        });
        // onPlay is reported later, so played stays null until the callback fires, and the await
        // below waits for it.
        player.playFile(fetched.getPath(), code, AppType.SPREADSHEET, "", "internet_success");
        LocalServerRule.await(() -> played.get() != null);
        // The file handed to onPlay must hold exactly the original bytes, which proves that
        // decryption restored them.
        assertArrayEquals(bytes, Files.readAllBytes(new File(played.get()).toPath()));
        // The player's deviceId ends up equal to the account's encrypt key, the key it used to
        // decrypt.
        assertEquals(AccountManager3.getInstance().getEncryptKey(), player.deviceId);
        // Ends the session so the next test starts from a stopped controller.
        host.stopApplication();
    }

    /** A spreadsheet player that notes what it is told. */
    static final class NotingSheet implements SpreadsheetEventHandler.SpreadsheetPlayer {
        /**
         * One string records every call in order, so a single equals check tests both content and
         * sequence.
         */
        final StringBuilder calls = new StringBuilder();
        ClientData clientData = new ClientData();

        public int getSheetIndex() { return 2; }
        /**
         * Keeps the data so getClientData returns what was set, and records scrollX, so the 300
         * sent in the start message shows up in calls.
         */
        public void setClientData(ClientData data) { clientData = data; calls.append("data ").append(data.scrollX).append(';'); }
        public ClientData getClientData() { return clientData; }
        public float getScale() { return 2f; }
        public void setViewport(int w, int h, float density, float ydpi) { calls.append("viewport ").append(w).append('x').append(h).append(';'); }
        public void clear() { }
        public void selectRange(int l, int t, int r, int b, int h, int w) { calls.append("range ").append(l).append(',').append(t).append(';'); }
        public void selectSheet(int index) { calls.append("sheet ").append(index).append(';'); }
        public void pausePlay() { }
        public void resumePlay() { }
        public void exitPlay() { calls.append("exit;"); }
    }

    @Test
    public void spreadsheetMessagesSurviveTheWireAndReachThePlayer() {
        SpreadsheetController controller = SpreadsheetController.getInstance(OfficeApp.getInstance(), true);
        NotingSheet sheet = new NotingSheet();
        controller.getEventHandler().setPlayer(sheet);
        StartPlayMessage start = new StartPlayMessage();
        start.setMessageType(MessageType.START_PLAY2);
        start.setScreenWidth(1280);
        start.setScreenHeight(720);
        ClientData data = new ClientData();
        data.scrollX = 300;
        start.setClientData(data);
        SelectionMessage selection = new SelectionMessage();
        selection.setMessageType(MessageType.SS_SELECTION);
        selection.setLeft(3);
        selection.setTop(4);
        SheetMessage sheetMessage = new SheetMessage();
        sheetMessage.setMessageType(MessageType.SS_SELECTSHEET);
        sheetMessage.setSheetIndex(1);
        ShareMessage exit = new ShareMessage();
        exit.setType(MessageType.EXIT_APP);
        // Each message is encoded to JSON, parsed with Gson and decoded again before the handler
        // sees it, so fields lost on the wire would show up as a wrong record.
        for (ShareMessage message : new ShareMessage[] {start, selection, sheetMessage, exit}) {
            PlayEvent event = new PlayEvent();
            event.type = 1026;
            event.data = MessageCenter.decode(com.google.gson.JsonParser.parseString(MessageCenter.encode(message)).getAsJsonObject());
            controller.getEventHandler().excuteEvent(event);
        }
        // An exit outside a started session is not played.
        assertEquals("viewport 1280x720;data 300;range 3,4;sheet 1;", sheet.calls.toString());
    }
    /** A presentation player that notes what it is told. */
    static final class NotingSlides implements PresentationEventHandler.PresentationPlayer {
        /**
         * A thread-safe list, because entries may be added by the delivering side while await
         * keeps reading the size.
         */
        final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void scrollSlide(int h, int v, int page) { calls.add("slide " + h + "," + v + "@" + page); }
        public void showEndPage() { calls.add("end"); }
        public void exeNextAnimation() { }
        public void onScrollToHead() { }
        public void onReachFileEnd() { }
        public void onReachFileEndContinue() { }
        /**
         * Only the second point's x is recorded: the stroke (1,1),(5,6) becomes "laser 5.0
         * 16711680".
         */
        public void setLaserPoints(java.util.ArrayList<FloatPoint> points, int color) { calls.add("laser " + points.get(1).x + " " + color); }
        public void resetPage(PageTarget target) { }
        public int getPageIndex() { return 0; }
        public void showTriggerTarget(java.util.ArrayList<FloatPoint> points) { }
        public void jumpToPage(int page) { calls.add("page " + page); }
        public void clearLaserPoints(PageTarget target) { }
        public void pausePlay() { }
        public void resumePlay() { }
        public void exitPlay() { }
    }

    @Test
    public void aSharedDecksSlideScrollLaserPenAndPagesReachItsPlayersThroughTheServer() throws Exception {
        File deck = new File(OfficeApp.getInstance().getFilesDir(), "talk.pptx");
        Files.write(deck.toPath(), "slides".getBytes("UTF-8"));
        PresentationController controller = PresentationController.getInstance(OfficeApp.getInstance(), true);
        NotingSlides slides = new NotingSlides();
        PresentationEventHandler handler = controller.getPresentationHandler();
        handler.setPlayer(slides);
        // Nothing goes out before the session starts.
        handler.broadcastJumpToPage(9);
        assertTrue(controller.startShareplay(deck.getPath()));
        // The host joins its own session, so its handler, and through it NotingSlides, receives
        // what other devices broadcast.
        assertTrue(controller.joinSharePlay(deck.getPath(), controller.assessCode(), OfficeApp.getInstance()));
        // A presenter's device joins the session and plays to it.
        WriterController device = new WriterController(OfficeApp.getInstance());
        assertTrue(device.joinSharePlay(deck.getPath(), controller.assessCode(), OfficeApp.getInstance()));
        // A second handler bound to the joined device acts as the presenter that sends the
        // messages.
        PresentationEventHandler presenter = new PresentationEventHandler(device);
        presenter.broadcastSlide(10, 20, 2);
        java.util.ArrayList<FloatPoint> stroke = new java.util.ArrayList<>();
        stroke.add(new FloatPoint(1, 1));
        stroke.add(new FloatPoint(5, 6));
        presenter.broadcastLaserPen(stroke, 0xff0000);
        // The four messages are awaited two at a time, so the slide and laser messages arrive
        // before the page and end messages are sent.
        LocalServerRule.await(() -> slides.calls.size() == 2);
        presenter.broadcastJumpToPage(3);
        presenter.broadcastEndPage();
        LocalServerRule.await(() -> slides.calls.size() == 4);
        // Exact order: the handler must pass on each message in the order it was broadcast.
        assertEquals(java.util.Arrays.asList("slide 10,20@2", "laser 5.0 " + 0xff0000, "page 3", "end"), slides.calls);
        device.stopApplication();
        controller.stopApplication();
    }
}
