/*
 * Opens a small stock CSV in Spreadsheet1, where one Count value is the text n/a, then drives the
 * phone bottom tabs and bottom panel. A tap finds the child whose text matches, asserts it is
 * enabled, then clicks it. Results are read from the ss_sheets text, the book's active sheet, the
 * latest dialog and the next started activity. Grid touches are placed one pixel inside a cell's
 * top-left corner, using the grid core's metrics. The roaming test signs in through
 * AccountManager, binds a service built by Robolectric, and checks the upload that reaches the
 * local RoamingServer held by the rule.
 */
package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.cloud.roaming.login.phone.PhoneQingLoginActivity;
import cn.norvavio.moffice.main.cloud.roaming.service.WPSQingService;
import cn.norvavio.moffice.main.cloud.storage.CloudStorageActivity;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import server.RoamingServer;
import unnamed.AccountManager;
import unnamed.CellRange;
import unnamed.FileOpener;
import unnamed.LocalServerRule;
import unnamed.RoamingServiceUtil;
import unnamed.ShareEntry;
import unnamed.ViewportMetrics;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetPhonePanelTest {
    @Rule
    public LocalServerRule<RoamingServer> local = new LocalServerRule<>(() -> new RoamingServer(0));
    private Spreadsheet sheet;

    @Before
    public void openAWorkbookOnAPhone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(OfficeApp.getInstance().getFilesDir(), "stock.csv");
        try (FileWriter out = new FileWriter(file)) {
            // Count holds 300, n/a, 1200 and 45 beside Pens, Ink, Paper and Clips.
            out.write("Count,Item\n300,Pens\nn/a,Ink\n1200,Paper\n45,Clips\n");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        sheet = Robolectric.buildActivity(Spreadsheet1.class, intent).setup().get();
    }

    /**
     * Every child must be a TextView, or the cast throws.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private void tap(int groupId, String text) {
        ViewGroup group = sheet.findViewById(groupId);
        // A missing text gives index -1; getChildAt then returns null, and the next line throws
        // instead of reporting the text.
        View view = group.getChildAt(texts(group).indexOf(text));
        assertTrue(text, view.isEnabled());
        view.performClick();
    }

    private String column() {
        // Keeps the text from the Count header up to, but not including, the line that starts "4
        // of".
        String shown = ((TextView) sheet.findViewById(R.id.ss_sheets)).getText().toString();
        return shown.substring(shown.indexOf("Count"), shown.indexOf("\n4 of"));
    }

    @Test
    public void theBottomPanelOpensItsGroupsAndTheirItemsWork() {
        assertEquals("[File, View, Cells, Insert, Data, Picture, Shape, Text box, Review, Note]",
                texts((ViewGroup) sheet.findViewById(R.id.phone_ss_bottom_tabs)).toString());
        ViewGroup items = sheet.findViewById(R.id.phone_ss_bottompanel);
        assertTrue(texts(items).contains("Print"));

        // Sorting by the active column: numbers by value before text, each row moving whole.
        tap(R.id.phone_ss_bottom_tabs, "Data");
        tap(R.id.phone_ss_bottompanel, "Sort ascending");
        // Ascending puts numbers first by value (45, 300, 1200), then the text n/a.
        assertEquals("Count\n45\n300\n1200\nn/a", column());
        // Row 1, column 1 now holds Clips, the item that stood beside 45, so each row moved as a
        // whole.
        assertEquals("Clips", sheet.getBook().getActiveSheet().getCell(1, 1));
        tap(R.id.phone_ss_bottompanel, "Sort descending");
        // Descending reverses the order and puts the text first.
        assertEquals("Count\nn/a\n1200\n300\n45", column());
        assertEquals("Ink", sheet.getBook().getActiveSheet().getCell(1, 1));

        tap(R.id.phone_ss_bottompanel, "Custom filter");
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        filter.dismiss();

        // A part whose work is not written shows disabled.
        tap(R.id.phone_ss_bottom_tabs, "View");
        // The Freeze panes item is present in the View group but disabled.
        assertFalse(items.getChildAt(texts(items).indexOf("Freeze panes")).isEnabled());

        tap(R.id.phone_ss_bottom_tabs, "File");
        tap(R.id.phone_ss_bottompanel, "Print");
        Dialog print = ShadowDialog.getLatestDialog();
        assertTrue(print.isShowing());
        // The print dialog holds the ss_print_pages view.
        assertTrue(print.findViewById(R.id.ss_print_pages) != null);
    }

    /**
     * Each event is placed one pixel right of the column's left edge and one pixel below the row's
     * top edge, so it falls inside that cell.
     */
    private void touch(int action, int row, int column) {
        GridSurfaceView grid = sheet.findViewById(R.id.ss_grid_view);
        ViewportMetrics cells = grid.gridCore.metrics;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cells.getColumnX(column) + 1, cells.getRowY(row) + 1, 0));
    }

    @Test
    public void aTapOnTheGridSelectsACellAndADragABlock() {
        // Row 2, column 1 is B3, which holds Ink.
        touch(MotionEvent.ACTION_DOWN, 2, 1);
        assertEquals("B3  Ink", ((TextView) sheet.findViewById(R.id.et_backboard_view)).getText().toString());
        touch(MotionEvent.ACTION_MOVE, 3, 0);
        touch(MotionEvent.ACTION_UP, 3, 0);
        // The drag from B3 to A4 selects the block of rows 2 to 3 and columns 0 to 1.
        assertEquals(new CellRange(2, 0, 3, 1), sheet.getBook().getActiveSheet().getSelectionRange());

        // In cell select mode a tap selects from the active cell; sorting takes the active column.
        tap(R.id.phone_ss_bottom_tabs, "Cells");
        tap(R.id.phone_ss_bottompanel, "Select cells");
        touch(MotionEvent.ACTION_DOWN, 4, 1);
        // In select mode, the tap on B5 extends the selection from the active cell B3.
        assertEquals(new CellRange(2, 1, 4, 1), sheet.getBook().getActiveSheet().getSelectionRange());
        tap(R.id.phone_ss_bottom_tabs, "Data");
        tap(R.id.phone_ss_bottompanel, "Sort descending");
        // A descending sort on the item column puts Pens first: Pens, Paper, Ink, Clips.
        assertEquals("Pens", sheet.getBook().getActiveSheet().getCell(1, 1));
    }

    @Test
    public void theFileGroupOpensThePageSetupAndTheFilesShareList() {
        tap(R.id.phone_ss_bottom_tabs, "File");
        tap(R.id.phone_ss_bottompanel, "Header and footer");
        Dialog print = ShadowDialog.getLatestDialog();
        assertTrue(print.findViewById(R.id.et_page_header_spinner).isShown());
        print.dismiss();

        tap(R.id.phone_ss_bottompanel, "Share");
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog's content view is a ListView of ShareEntry items, whose texts are
        // gathered to find the wanted entry.
        ListView list = (ListView) ((unnamed.CustomDialog) share).getContentView();
        List<String> targets = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            targets.add(((ShareEntry<?>) list.getItemAtPosition(i)).getText());
        }
        // If Cloud storage were missing, its index would be -1.
        list.performItemClick(null, targets.indexOf("Cloud storage"), 0);
        assertFalse(share.isShowing());
        // The send dialog offers the cloud storage screen's storage; the pick sends the file there as a pad's share does.
        Dialog send = ShadowDialog.getLatestDialog();
        ListView storages = (ListView) ((unnamed.CustomDialog) send).getContentView();
        // The first storage offered is checked by name and then picked.
        assertEquals("Evernote", storages.getItemAtPosition(0));
        storages.performItemClick(null, 0, 0);
        assertFalse(send.isShowing());
        Intent cloud = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CloudStorageActivity.class.getName(), cloud.getComponent().getClassName());
        // CloudStorageActivity receives the workbook's path under the cs_send_key extra.
        assertEquals(sheet.getFilePath(), cloud.getStringExtra("cs_send_key"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadTheMenusShareSendsTheFileToTheCloudStorageScreen() {
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.ss_menu_share));
        ListView list = (ListView) ((unnamed.CustomDialog) ShadowDialog.getLatestDialog()).getContentView();
        // Clicks every entry whose text is Cloud storage.
        for (int i = 0; i < list.getCount(); i++) {
            if (((ShareEntry<?>) list.getItemAtPosition(i)).getText().equals("Cloud storage")) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent cloud = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CloudStorageActivity.class.getName(), cloud.getComponent().getClassName());
        assertEquals(sheet.getFilePath(), cloud.getStringExtra("cs_send_key"));
    }

    @Test
    public void roamingAsksForASignInThenUploadsTheFile() throws Exception {
        tap(R.id.phone_ss_bottom_tabs, "File");
        tap(R.id.phone_ss_bottompanel, "Roaming");
        // With no account signed in, Roaming starts the phone login activity.
        assertEquals(PhoneQingLoginActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

        // Signed in, the home starts the roaming service.
        AccountManager.signIn("u1", "alice");
        Intent service = new Intent(sheet, WPSQingService.class);
        // Makes binding to the service's component return the binder of a service built by
        // Robolectric. The start action then runs with the main looper idled, so the bind
        // callbacks are delivered.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(sheet, WPSQingService.class),
                Robolectric.buildService(WPSQingService.class, service).create().get().onBind(service));
        RoamingServiceUtil.onAction("AC_START_ROAMING_SERVICE");
        shadowOf(Looper.getMainLooper()).idle();
        try {
            tap(R.id.phone_ss_bottompanel, "Roaming");
            // Waits until the upload toast appears, since the upload finishes outside the test
            // thread.
            LocalServerRule.await(() -> "Uploaded to roaming".equals(ShadowToast.getTextOfLatestToast()));
            // The first file the server holds for user u1 must be named stock.csv.
            assertEquals("stock.csv", local.server.files("u1").values().iterator().next().name);
        } finally {
            // Stopping the service and signing out run even when an assert fails, so the signed-in
            // account doesn't carry over into later tests.
            RoamingServiceUtil.onAction("AC_STOP_ROAMING_SERVICE");
            AccountManager.signOut();
        }
    }
}
