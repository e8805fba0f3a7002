/*
 * Robolectric tests for projecting a workbook between a phone and a TV meeting window over a
 * SharePlayServer that LocalServerRule runs for each test. The first test takes the code shown on
 * a TV meeting home and opens a CSV on the phone. It enters the code in the scanner dialog, then
 * checks the spreadsheet intent the TV starts. A second SpreadsheetController then joins with that
 * intent's server code, using a HostGrid as its player. The second test runs the other way: a host
 * controller starts play, and a Spreadsheet activity opened with its code joins once drawn.
 * Version flags, VersionManager, ObjectManager and the controller singleton are global, so
 * `@After` resets them after every test.
 */
package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.tv.HomeTVMeetingActivity;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import server.SharePlayServer;
import unnamed.CellRange;
import unnamed.ClientData;
import unnamed.CustomDialog;
import unnamed.FileOpener;
import unnamed.LocalServerRule;
import unnamed.ObjectManager;
import unnamed.SpreadsheetController;
import unnamed.SpreadsheetEventHandler;
import unnamed.VersionConfig;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetProjectionTest {
    @Rule
    public LocalServerRule<SharePlayServer> local = new LocalServerRule<>(() -> new SharePlayServer(0));

    private org.robolectric.android.controller.ActivityController<HomeTVMeetingActivity> tvHome;

    @After
    public void backToTheDefaultChannel() {
        // A TV home left open would go on asking the server for projections.
        if (tvHome != null) {
            // Destroying the TV home stops it from polling the server after the test.
            tvHome.destroy();
        }
        // The TV flag is cleared first, and the read-only mode is reset. The channel is recreated
        // so later tests start from the default channel.
        VersionConfig.versionFlags.remove("tv_meeting");
        VersionManager.setReadOnly(false);
        VersionManager.create("fixbug00001");
        ObjectManager.getInstance().clear();
        // Passing false only looks up an existing controller; the null check covers tests that
        // never made one.
        SpreadsheetController controller = SpreadsheetController.getInstance(OfficeApp.getInstance(), false);
        if (controller != null) {
            controller.stopApplication();
        }
    }

    private static Spreadsheet open(Intent intent) {
        return Robolectric.buildActivity(Spreadsheet1.class, intent).setup().get();
    }

    /**
     * Finds the child of the group whose text equals `text`. Every child is cast to TextView, and
     * a missing item fails with the text as the message.
     */
    private static View item(Activity sheet, int groupId, String text) {
        ViewGroup group = sheet.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void aPhoneProjectsItsWorkbookToTheTvWhoseCodeItIsGiven() throws Exception {
        // A TV meeting home shows its code.
        VersionManager.create("cn00001");
        // Together, the channel and the flag make StartPublicActivity start the TV meeting home,
        // whose intent is then built into `tvHome`.
        VersionConfig.versionFlags.put("tv_meeting", "true");
        Activity start = Robolectric.buildActivity(StartPublicActivity.class).setup().get();
        tvHome = Robolectric.buildActivity(HomeTVMeetingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        Activity tv = tvHome.get();
        String shown = ((TextView) tv.findViewById(R.id.home_tv_meeting_code)).getText().toString();
        // The shown text starts with a fixed label, and the code is whatever follows it.
        String code = shown.substring("Projection code: ".length());
        // The flag comes off again so the phone's file opens in an ordinary spreadsheet window.
        VersionConfig.versionFlags.remove("tv_meeting");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(OfficeApp.getInstance().getFilesDir(), "sales.csv");
        try (FileWriter out = new FileWriter(file)) {
            out.write("Month,Sales\nMay,10\n");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Spreadsheet sheet = open(shadowOf(home).getNextStartedActivity());

        // The scanner needs the camera: it is asked for, and opens once it is given.
        item(sheet, R.id.phone_ss_bottompanel, "Project").performClick();
        // Tapping Project first asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(sheet).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any activity that was started, so later intent checks see only the TV's.
        shadowOf(sheet).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand, as Robolectric does not reply to the request
        // itself. The scanner dialog opens on that result.
        sheet.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        CustomDialog scanner = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) scanner.findViewById(R.id.ss_scan_code_text)).setText(code);
        scanner.getPositiveButton().performClick();

        // The book goes up under the upload dialog, and the TV opens it in its spreadsheet window.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls until the TV has started an activity, which happens only after the upload reaches
        // the server.
        LocalServerRule.await(() -> shadowOf(tv).peekNextStartedActivity() != null);
        Intent opened = shadowOf(tv).getNextStartedActivity();
        // Its first spreadsheet slot holds the phone's window here, so it opens the second.
        assertEquals(Spreadsheet2.class.getName(), opened.getComponent().getClassName());
        // The TV's intent carries the phone controller's access code, which the TV window uses to
        // join.
        assertEquals(SpreadsheetController.getInstance(sheet, false).assessCode(), opened.getStringExtra("public_tv_meeting_servercode"));

        // The TV's window joins and starts: the phone leaves its upload dialog for full screen, and
        // the TV follows the phone's active cell.
        Dialog upload = ShadowDialog.getLatestDialog();
        SpreadsheetController tvPlayer = new SpreadsheetController(OfficeApp.getInstance());
        HostGrid tvGrid = new HostGrid();
        tvPlayer.getSpreadsheetHandler().setPlayer(tvGrid);
        // This controller joins as the TV window, with `tvGrid` recording what the session sends
        // it.
        assertTrue(tvPlayer.joinSharePlay(file.getPath(), opened.getStringExtra("public_tv_meeting_servercode"), tv));
        tvPlayer.getSpreadsheetHandler().broadcastStartPlay();
        // The looper is idled inside each poll because the phone's UI changes run on the main
        // looper. Hidden tabs mean the phone has gone full screen.
        LocalServerRule.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return sheet.findViewById(R.id.ss_tabs_host).getVisibility() == View.GONE;
        });
        assertFalse(upload.isShowing());
        sheet.findViewById(R.id.et_backboard_view).performClick();
        ((ViewGroup) sheet.findViewById(R.id.et_digit_keyboard)).findViewWithTag(10).performClick();
        LocalServerRule.await(() -> tvGrid.top == 1);

        // The meeting's exit button asks first; yes ends the projection and folds the bottom panel.
        sheet.findViewById(R.id.ss_tv_action).performClick();
        CustomDialog exit = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Confirming exit stops the phone's projection and hides the bottom panel. The TV side's
        // controller is then stopped as well.
        exit.getPositiveButton().performClick();
        assertFalse(SpreadsheetController.getInstance(sheet, false).isStart());
        assertEquals(View.GONE, sheet.findViewById(R.id.phone_ss_bottompanel).getVisibility());
        tvPlayer.stopApplication();
    }

    /** The host's side of the grid, which notes the screen a TV shows its play on. */
    static final class HostGrid implements SpreadsheetEventHandler.SpreadsheetPlayer {
        /**
         * The fields are volatile because the session writes them while the test thread polls them
         * in `await`.
         */
        volatile int screenWidth;

        public int getSheetIndex() { return 0; }
        public void setClientData(ClientData clientData) { }
        /**
         * Returns a new, empty ClientData on every call, and ignores whatever setClientData was
         * given.
         */
        public ClientData getClientData() { return new ClientData(); }
        public float getScale() { return 1f; }
        /**
         * Only the width is kept. A value above 0 shows that a viewport has arrived.
         */
        public void setViewport(int width, int height, float density, float ydpi) { screenWidth = width; }
        public void clear() { }
        volatile int top = -1;

        /**
         * Only the top of the selection is kept, for the tests to poll.
         */
        public void selectRange(int left, int top, int right, int bottom, int h, int w) { this.top = top; }
        public void selectSheet(int sheetIndex) { }
        public void pausePlay() { }
        public void resumePlay() { }
        public void exitPlay() { }
    }

    @Test
    public void aTvMeetingWindowJoinsTheSessionOfItsCodeAndFollowsTheHostsSelection() throws Exception {
        File file = new File(OfficeApp.getInstance().getFilesDir(), "costs.csv");
        try (FileWriter out = new FileWriter(file)) {
            out.write("Cost,Item\n1200,Rent\n300,Food\n");
        }
        SpreadsheetController host = new SpreadsheetController(OfficeApp.getInstance());
        HostGrid hostGrid = new HostGrid();
        host.getSpreadsheetHandler().setPlayer(hostGrid);
        try {
            // The host must start play before its access code can go into the guest's extras.
            assertTrue(host.startShareplay(file.getPath()));
            VersionConfig.versionFlags.put("tv_meeting", "true");
            Bundle extras = new Bundle();
            extras.putString("public_tv_meeting_servercode", host.assessCode());
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // With the flag set and the code in the extras, the opened window joins that session
            // as a TV meeting window.
            FileOpener.openFileWithBundle(home, file.getPath(), false, null, true, extras);
            Spreadsheet guest = open(shadowOf(home).getNextStartedActivity());

            // Once the window is first drawn it joins, plays full screen and tells the host its screen.
            View tabs = guest.findViewById(R.id.ss_tabs_host);
            // Drawing the tabs once into an offscreen bitmap counts as the first draw, which
            // starts the join.
            tabs.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
            LocalServerRule.await(() -> hostGrid.screenWidth > 0);
            // Joining sends the guest's screen to the host, and then the guest turns landscape for
            // full screen.
            LocalServerRule.await(() -> guest.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // The host's selection shows in the window.
            host.getSpreadsheetHandler().broadcastSelection(0, 1, 1, 2, 1, 2);
            // The host's broadcast must show up as this range on the guest's active sheet, with
            // active row 2.
            LocalServerRule.await(() -> new CellRange(1, 0, 2, 1).equals(guest.getBook().getActiveSheet().getSelectionRange()));
            assertEquals(2, guest.getBook().getActiveSheet().getActiveRow());
        } finally {
            // Stopping the host in finally ends its session even when an assertion fails.
            host.stopApplication();
        }
    }
}
