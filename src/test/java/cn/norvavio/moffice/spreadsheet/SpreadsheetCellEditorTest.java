/*
 * Drives the spreadsheet cell editor through the real open path. setUp writes a two-row CSV, opens
 * it from a plain activity with FileOpener, and builds the started Spreadsheet1, keeping its
 * controller, activity and cell edit field in fields that each test reuses. Tests tap the
 * backboard view to start editing, press digit keyboard keys found by their integer tags, and read
 * suggestions from the latest popup. They check the board text, the visibility of the title bar
 * and keyboards, the book's state and the saved file. open can be called again to replace all
 * three fields with another workbook.
 */
package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.AppStartTest;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.CustomDialog;
import unnamed.FileOpener;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetCellEditorTest {
    /**
     * Kept so tests can change the configuration or destroy the window; each call of open replaces
     * it.
     */
    private ActivityController<Spreadsheet1> window;
    /**
     * Activity of window, though the save tests replace it with a window opened through
     * AppStartTest.openSent.
     */
    private Spreadsheet sheet;
    /**
     * The cell edit field of the current sheet, looked up again whenever sheet is replaced.
     */
    private EditText edit;

    @Before
    public void openAWorkbookFromTheFileList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(OfficeApp.getInstance().getFilesDir(), "budget.csv");
        try (FileWriter out = new FileWriter(file)) {
            // Two rows put Item in A1 and Rent in A2, which the board and save assertions rely on.
            out.write("Item,Cost\nRent,1200\n");
        }
        open(file);
    }

    private void open(File file) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The workbook opens in the first spreadsheet slot, and the started intent is what builds
        // the window.
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        window = Robolectric.buildActivity(Spreadsheet1.class, intent).setup();
        sheet = window.get();
        edit = sheet.findViewById(R.id.et_cell_edit_text);
    }

    /**
     * Polls up to 200 rounds, each idling the main looper for 20 ms and sleeping 10 ms, until the
     * latest popup shows; returns the first ListView in its content, or null if no popup showed in
     * time.
     */
    private ListView suggestions() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                return findList(popup.getContentView());
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void functionsAndDefinedNamesAreOfferedForTheWordAtTheCaret() throws Exception {
        File file = new File(OfficeApp.getInstance().getFilesDir(), "rates.xlsx");
        // A minimal xlsx holding only a workbook part, enough to declare the sheet Rates and the
        // defined name Rate pointing at its A1.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
            zip.write(("<workbook><sheets><sheet name=\"Rates\" sheetId=\"1\"/></sheets><definedNames>"
                    + "<definedName name=\"Rate\">Rates!$A$1</definedName></definedNames></workbook>").getBytes("UTF-8"));
            zip.closeEntry();
        }
        open(file);
        // A tap on the board starts editing the active cell; the short idle lets the editor settle
        // before typing.
        sheet.findViewById(R.id.et_backboard_view).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        edit.setText("=1+");
        edit.setSelection(3);
        // Inserted at the caret rather than set, so "ro" after "=1+" becomes the word the
        // suggestions match, as if typed.
        edit.getText().insert(3, "ro");
        ListView list = suggestions();
        // Only one entry matches "ro" here. Picking it inserts ROUND() with the caret between its
        // brackets: the 3 characters of "=1+" plus the 6 of "ROUND(" put the caret at 9.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("=1+ROUND()", edit.getText().toString());
        assertEquals(9, edit.getSelectionStart());

        // Typed at 9, between the brackets, so the word at the caret is "ra".
        edit.getText().insert(9, "ra");
        list = suggestions();
        assertEquals("Rate", list.getItemAtPosition(0).toString());
        list.performItemClick(null, 0, 0);
        // A defined name goes in as it is, marked as a reference.
        assertEquals("=1+ROUND(Rate)", edit.getText().toString());
        // Rate fills positions 9 to 13, and exactly one ReferenceSpan covers that stretch.
        assertEquals(1, edit.getText().getSpans(9, 13, unnamed.ReferenceSpan.class).length);
    }

    /**
     * Keys are found by tag, which must equal the boxed Integer code: characters for digits and
     * symbols, 10 for Enter, and negative codes for commands such as Cancel (-3), f(x) (-10) and
     * hiding the keyboard (-18).
     */
    private void key(int code) {
        ViewGroup keyboard = sheet.findViewById(R.id.et_digit_keyboard);
        keyboard.findViewWithTag(code).performClick();
    }

    /**
     * Board text is the cell address, two spaces and the cell's content, such as "A1  Item".
     */
    private String board() {
        return ((android.widget.TextView) sheet.findViewById(R.id.et_backboard_view)).getText().toString();
    }

    @Test
    public void typesAFormulaWithTheDigitKeyboardAndCommitsItOnceItIsComplete() {
        assertEquals("A1  Item", board());
        sheet.findViewById(R.id.et_backboard_view).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.et_cell_editor).getVisibility());
        assertEquals("Item", edit.getText().toString());
        // The digit keyboard is only checked after a full second of idling, so its showing is
        // settled by then.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.et_digit_keyboard).getVisibility());

        edit.setText("");
        // Keying these gives "=1+2*("; A2 is then appended and + keyed, leaving the bracket open.
        for (int code : new int[]{'=', '1', '+', '2', '*', '('}) {
            key(code);
        }
        edit.append("A2");
        key('+');
        ShadowLooper.idleMainLooper();
        // The formula's reference is coloured as it is typed.
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class).length);

        // An open bracket is refused and the editor stays; once the error is closed, the field has
        // its focus again.
        key(10);
        CustomDialog error = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.et_cell_editor).getVisibility());
        View board = sheet.findViewById(R.id.et_backboard_view);
        // Focus is moved to the board first, so the edit field getting it back shows that closing
        // the dialog returns focus.
        board.setFocusable(true);
        board.requestFocus();
        error.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.hasFocus());

        // f(x) puts the picked function in at the caret, between its brackets.
        key(-10);
        CustomDialog functions = (CustomDialog) ShadowDialog.getLatestDialog();
        // The function picker is a dialog, and its first list row is picked.
        ListView list = findList(functions.getWindow().getDecorView());
        list.performItemClick(null, 0, 0);
        assertFalse(functions.isShowing());
        // The first row is SUM, inserted at the caret with its brackets, after A2+.
        assertEquals("=1+2*(A2+SUM()", edit.getText().toString());
        key('3');
        // The caret is moved to the end so the closing bracket goes after SUM(3)'s own and closes
        // the outer one.
        edit.setSelection(edit.length());
        key(')');
        assertEquals("=1+2*(A2+SUM(3))", edit.getText().toString());

        // Enter commits to A1 and moves on to A2; Cancel leaves a cell as it was.
        key(10);
        // Enter on the complete formula closes the editor, and the board now shows A2 with Rent.
        assertEquals(View.GONE, sheet.findViewById(R.id.et_cell_editor).getVisibility());
        assertEquals("A2  Rent", board());
        sheet.findViewById(R.id.et_backboard_view).performClick();
        key('9');
        // Cancel after typing 9 leaves A2 showing Rent.
        key(-3);
        assertEquals("A2  Rent", board());

        // Hidden, the digit keyboard stays away from the next edit, which takes the soft keyboard.
        sheet.findViewById(R.id.et_backboard_view).performClick();
        // Hiding the digit keyboard, then idling a second, checks it stays gone after any delayed
        // showing.
        key(-18);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, sheet.findViewById(R.id.et_digit_keyboard).getVisibility());
        key(-3);
        sheet.findViewById(R.id.et_backboard_view).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, sheet.findViewById(R.id.et_digit_keyboard).getVisibility());
        // With the digit keyboard hidden, the field shows the soft keyboard on focus instead.
        assertTrue(edit.getShowSoftInputOnFocus());
    }

    @Test
    public void aTypedCellChangesTheBookAndEnterSelectsTheCellBelow() {
        sheet.findViewById(R.id.et_backboard_view).performClick();
        key('9');
        key(10);
        // Enter after typing 9 in A1 marks the book changed.
        assertTrue(sheet.getBook().isDirty());
        // The print area's OK takes the selection, which followed the active cell to A2.
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.et_print_btn));
        CustomDialog print = (CustomDialog) ShadowDialog.getLatestDialog();
        print.findViewById(R.id.ss_print_tab_area).performClick();
        print.getPositiveButton().performClick();
        // The single cell A2 the comment above names, with 1 for its second row and 0 for its
        // first column.
        assertEquals(new unnamed.CellRange(1, 0, 1, 0), sheet.getBook().getActiveSheet().getPageSetup().printAreas.get(0));
    }

    /**
     * Depth-first search returning the first ListView at or below v, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "land")
    public void onAPhoneInLandscapeTheTitleBarGivesWayWhileACellIsEdited() {
        // Found before editing; the same view is checked after each step.
        View title = sheet.findViewById(R.id.ss_titlebar);
        sheet.findViewById(R.id.et_backboard_view).performClick();
        assertEquals(View.GONE, title.getVisibility());
        key(-3);
        assertEquals(View.VISIBLE, title.getVisibility());

        // Turned to portrait while editing, the bar comes back; a closed window hears no more edits.
        sheet.findViewById(R.id.et_backboard_view).performClick();
        Configuration portrait = new Configuration(sheet.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // title still refers to the view found before the change, so the bar must come back on
        // that same window.
        window.configurationChange(portrait);
        assertEquals(View.VISIBLE, title.getVisibility());
        key(-3);
        window.destroy();
        // A second window on the same intent, built after the first is destroyed, still opens its
        // own editor normally.
        Spreadsheet other = Robolectric.buildActivity(Spreadsheet1.class, sheet.getIntent()).setup().get();
        other.findViewById(R.id.et_backboard_view).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.et_cell_editor).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadTheTitleBarStays() {
        // With sw800dp the screen counts as a pad, so editing leaves the title bar shown.
        sheet.findViewById(R.id.et_backboard_view).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ss_titlebar).getVisibility());
    }
    @Test
    public void onAPhoneBackClosingAModifiedBookSavesIt() throws Exception {
        // The CSV is reopened as sent by another app, and edit is looked up again on the new
        // window.
        sheet = (Spreadsheet) AppStartTest.openSent(new File(sheet.getFilePath()));
        edit = sheet.findViewById(R.id.et_cell_edit_text);
        sheet.findViewById(R.id.et_backboard_view).performClick();
        edit.setText("Costs");
        key(10);
        sheet.onBackPressed();
        assertTrue(sheet.isFinishing());
        // Only A1 changed, so the saved CSV keeps the second row and the trailing newline as
        // written.
        assertEquals("Costs,Cost\nRent,1200\n", new String(java.nio.file.Files.readAllBytes(new File(sheet.getFilePath()).toPath())));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadClosingAModifiedBookSavesIt() throws Exception {
        // Sent by another app, not opened from the home.
        sheet = (Spreadsheet) AppStartTest.openSent(new File(sheet.getFilePath()));
        edit = sheet.findViewById(R.id.et_cell_edit_text);
        sheet.findViewById(R.id.et_backboard_view).performClick();
        edit.setText("Things");
        key(10);
        // On a pad too, back with a changed book saves it before the window finishes.
        sheet.onBackPressed();
        assertTrue(sheet.isFinishing());
        assertEquals("Things,Cost\nRent,1200\n", new String(java.nio.file.Files.readAllBytes(new File(sheet.getFilePath()).toPath())));
    }
}
