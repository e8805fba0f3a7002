/*
 * Robolectric tests that drive the spreadsheet print dialog end to end. Setup writes a two-sheet
 * workbook as a small zip and opens it through FileOpener. It then builds the Spreadsheet1
 * activity from the intent that was recorded and taps the print menu item; the settings scroll
 * view of that dialog becomes `panel`. Each test taps views in the panel, the range dialog, or the
 * page-setup and preview tabs. It checks either the text the views show or the PrintScope that
 * SheetPrinter.jobs holds for the last print. Because `view` looks only inside `panel`, views
 * elsewhere in the dialog are reached through `printDialog()`.
 */
package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.control.MyNumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.CellRange;
import unnamed.CustomDialog;
import unnamed.FileOpener;
import unnamed.PrintScope;
import unnamed.SelectionManager2;
import unnamed.SheetPrinter;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetPrintTest {
    private View panel;
    private Spreadsheet sheet;

    /** A workbook of two sheets: Sales (A1:C120, three pages) and Q1 (A1:L10, two pages). */
    private static String workbook() throws Exception {
        // The file goes in the app's files directory and is rewritten by every setup, so each test
        // opens the same fresh workbook.
        File file = new File(OfficeApp.getInstance().getFilesDir(), "sales.xlsx");
        // Try-with-resources closes the zip, which writes its central directory, before the path
        // is returned and opened.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Sheet order sets the indexes the tests use: Sales is sheet 0 and Q1 is sheet 1.
            put(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"Sales\" sheetId=\"1\"/>"
                    + "<sheet name=\"Q1\" sheetId=\"2\"/></sheets></workbook>");
            // The dimension is all this sheet holds. The tests expect its 120 rows over three
            // columns to give three pages.
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet><dimension ref=\"A1:C120\"/></worksheet>");
            // The ampersands are escaped for XML. The page-setup test expects this header code to
            // show as its text, "Draft Sales", and never as the raw code.
            put(zip, "xl/worksheets/sheet2.xml", "<worksheet><dimension ref=\"A1:L10\"/>"
                    + "<headerFooter><oddHeader>&amp;CDraft &amp;A</oddHeader></headerFooter></worksheet>");
        }
        return file.getPath();
    }

    /**
     * Writes one entry as UTF-8 bytes. closeEntry must run before the next putNextEntry.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Before
    public void openThePrintPanelOfAWorkbook() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the activity that openFileWithTitle starts. The test reads that
        // intent, checks its target class, and builds the activity itself.
        assertTrue(FileOpener.openFileWithTitle(home, workbook(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1", intent.getComponent().getClassName());
        sheet = (Spreadsheet) Robolectric.buildActivity(
                cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1.class, intent).setup().get();
        // The dialog opened by the menu item is the latest dialog. The panel is looked up inside
        // it, so the lookup must come after the click.
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.et_print_btn));
        panel = ShadowDialog.getLatestDialog().findViewById(R.id.et_print_setting_scrollview);
        // The job list is static and outlives each test. Clearing it here means `print()` only
        // ever sees jobs from the current test.
        SheetPrinter.jobs.clear();
    }

    /**
     * The result is inferred from the caller's variable type. It is null for any id outside the
     * settings panel.
     */
    private <T extends View> T view(int id) {
        return panel.findViewById(id);
    }

    /**
     * Taps print and returns the newest recorded job. If the tap records nothing, the index
     * becomes -1 and the lookup fails.
     */
    private PrintScope print() {
        view(R.id.et_print_btn).performClick();
        return SheetPrinter.jobs.get(SheetPrinter.jobs.size() - 1);
    }

    @Test
    public void printsTheChosenPageRangeOfTheChosenSheetWithItsCopies() {
        NewSpinner sheets = view(R.id.et_select_sheet_spinner);
        assertEquals("Sales", sheets.getText().toString());
        ((RadioButton) view(R.id.et_print_page_num_radio)).performClick();
        Button range = view(R.id.et_print_page_num_area);
        // Range texts use a full-width dash between the pages, and every comparison matches that
        // character exactly.
        assertEquals("1－3", range.getText().toString());

        // The range dialog keeps the end at or after the start.
        range.performClick();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // Beside its pickers the dialog shows the page wheels, within the height it is given.
        ShadowLooper.idleMainLooper();
        // The looper is idled first so the dialog is laid out. Then the second child of the wheels
        // container must have a visible rectangle on screen.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.et_print_page_range_wheels)).getChildAt(1).getGlobalVisibleRect(new android.graphics.Rect()));
        MyNumberPicker start = dialog.findViewById(R.id.et_print_page_range_start);
        MyNumberPicker end = dialog.findViewById(R.id.et_print_page_range_end);
        // The start picker's maximum equals the three pages of Sales.
        assertEquals(3, start.getMaxValue());
        start.setValue(3);
        end.setValue(2);
        // The start is set to 3 and the end to 2. The label then reads 3–3: the end is raised to
        // the start, not the start lowered.
        dialog.getPositiveButton().performClick();
        assertEquals("3－3", range.getText().toString());

        view(R.id.et_print_copys_add_btn).performClick();
        PrintScope job = print();
        // Scope type 1 goes with the page-number radio; the all-pages radio later gives 0.
        assertEquals(1, job.scopeType);
        assertEquals(0, job.sheetIndex);
        assertEquals(3, job.startPage);
        assertEquals(3, job.endPage);
        // One tap on add takes the copies from the default 1 to 2.
        assertEquals(2, job.copies);

        // Another sheet resets the range to all its pages; the workbook counts every sheet's.
        sheets.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("Q1", sheets.getText().toString());
        assertEquals("1－2", range.getText().toString());
        ((RadioButton) view(R.id.et_workbook_radio)).performClick();
        assertFalse(sheets.isEnabled());
        // Across the workbook the range counts every sheet's pages: 3 for Sales plus 2 for Q1
        // gives 1–5.
        assertEquals("1－5", range.getText().toString());
        ((RadioButton) view(R.id.et_print_page_all_radio)).performClick();
        job = print();
        assertEquals(0, job.scopeType);
        // With all pages chosen the job carries no end page, so endPage stays 0.
        assertEquals(0, job.endPage);
    }

    /**
     * Returns whichever dialog opened last, which can be the print dialog or a dialog opened from
     * it.
     */
    private CustomDialog printDialog() {
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePageSetupOfTheSheetsInScopeChangesTheirPages() {
        ((RadioButton) view(R.id.et_workbook_radio)).performClick();
        CustomDialog dialog = printDialog();
        // Switching to the setup tab hides the print settings panel.
        dialog.findViewById(R.id.ss_print_tab_setup).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        NewSpinner header = dialog.findViewById(R.id.et_page_header_spinner);
        // The header codes of the list and of the sheets show as their text; the sheet is Sales.
        assertTrue(header.getItemList().contains("Page 1"));
        assertTrue(header.getItemList().contains("Draft Sales"));
        assertFalse(header.getItemList().contains("&CDraft &A"));
        header.setSelection(header.getItemList().indexOf("Page 1"));
        // The listener is called with the index of "Page 1", as a tap on that list row would be.
        header.getOnItemClickListener().onItemClick(null, null, header.getItemList().indexOf("Page 1"), 0);
        ((RadioButton) dialog.findViewById(R.id.et_page_landscape_Radio)).performClick();
        ((RadioButton) dialog.findViewById(R.id.et_fit_one_page_radio)).performClick();
        // OK stores the header, landscape orientation and fit-to-one-page on the sheets in scope,
        // which here is the whole workbook.
        dialog.getPositiveButton().performClick();
        // A page setup kept is a change of the workbook.
        assertTrue(sheet.getBook().isDirty());

        // Fit on one page each, the workbook prints on two pages.
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.et_print_btn));
        ((RadioButton) view(R.id.et_print_page_num_radio)).performClick();
        // Each sheet now fits on one page, so the two sheets give 1–2.
        assertEquals("1－2", ((Button) view(R.id.et_print_page_num_area)).getText().toString());

        // The sheet keeps its setup; Cancel takes a change of margins back.
        printDialog().findViewById(R.id.ss_print_tab_setup).performClick();
        // `header` is the spinner found in the first dialog. This check relies on the reopened
        // dialog showing the same spinner view.
        assertEquals("Page 1", header.getText().toString());
        assertTrue(((RadioButton) printDialog().findViewById(R.id.et_page_landscape_Radio)).isChecked());
        ((RadioButton) printDialog().findViewById(R.id.et_narrow_margin_radio)).performClick();
        // Cancel must discard the narrow margin, so the normal-margin radio is still checked after
        // reopening.
        printDialog().getNegativeButton().performClick();
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.et_print_btn));
        printDialog().findViewById(R.id.ss_print_tab_setup).performClick();
        assertTrue(((RadioButton) printDialog().findViewById(R.id.et_normal_margin_radio)).isChecked());
    }

    @Test
    public void onAPhoneThePaperIsPickedOnAWheelUnderItsButton() {
        CustomDialog dialog = printDialog();
        dialog.findViewById(R.id.ss_print_tab_setup).performClick();
        Button paper = dialog.findViewById(R.id.et_page_size_btn);
        String before = paper.getText().toString();
        paper.performClick();
        // The paper wheel shows as a popup window, which Robolectric tracks on the application.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
        long now = SystemClock.uptimeMillis();
        // A touch-up 100 px down the wheel's content picks a row other than the current paper, so
        // the button text must change.
        wheel.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 100, 0));
        String after = paper.getText().toString();
        assertNotEquals(before, after);
        wheel.dismiss();
        // OK keeps the paper on the sheet. Like the header check above, the later check reads the
        // same button view again.
        dialog.getPositiveButton().performClick();

        // The sheet keeps the paper picked.
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.et_print_btn));
        printDialog().findViewById(R.id.ss_print_tab_setup).performClick();
        assertEquals(after, paper.getText().toString());
    }

    @Test
    public void thePreviewShowsThePagesOfTheRangeOneAtATime() throws Exception {
        CustomDialog dialog = printDialog();
        ((RadioButton) view(R.id.et_print_page_num_radio)).performClick();
        view(R.id.et_print_page_num_area).performClick();
        CustomDialog range = printDialog();
        ((MyNumberPicker) range.findViewById(R.id.et_print_page_range_start)).setValue(2);
        range.getPositiveButton().performClick();

        dialog.findViewById(R.id.ss_print_tab_preview).performClick();
        View previous = dialog.findViewById(R.id.et_preview_pre_page_btn);
        View next = dialog.findViewById(R.id.et_preview_next_page_btn);
        // Polls for up to 200 × 10 ms, about two seconds, until previous turns disabled. This is
        // the sign that the multi-page preview is ready.
        for (int i = 0; i < 200 && previous.isEnabled(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(previous.isEnabled());

        // A tap on the first of pages 2 and 3 shows it alone; next turns to page 3, the last.
        View pages = dialog.findViewById(R.id.et_print_multi_preview);
        long now = SystemClock.uptimeMillis();
        // A touch-up at (10, 10) lands on the first page shown, page 2, and switches to the
        // single-page view.
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_print_single_preview).getVisibility());
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
        // From page 2, next turns to page 3, the last in range. That disables next and enables
        // previous.
        next.performClick();
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadThePrintPageSetsTheScopeRangeAndCopiesAndLeadsToThePageSetup() {
        CustomDialog dialog = printDialog();
        // On a pad the settings sit in this view of the dialog, not in the phone panel that
        // `view()` searches.
        View pad = dialog.findViewById(R.id.et_print_setting);
        ((RadioButton) pad.findViewById(R.id.et_print_page_num_radio)).performClick();
        assertEquals("1－3", ((Button) pad.findViewById(R.id.et_print_page_num_area)).getText().toString());
        ((EditText) pad.findViewById(R.id.et_print_copys_count)).setText("40000");
        // Input above the limit is clamped as it is typed: 40000 becomes 32767.
        assertEquals("32767", ((EditText) pad.findViewById(R.id.et_print_copys_count)).getText().toString());
        pad.findViewById(R.id.et_print_btn).performClick();
        // The job is read directly because `print()` taps the phone panel's button, not the pad's.
        PrintScope job = SheetPrinter.jobs.get(SheetPrinter.jobs.size() - 1);
        assertEquals(32767, job.copies);
        assertEquals(3, job.endPage);

        pad.findViewById(R.id.et_print_page_setting_btn).performClick();
        // The page-setting button hides the pad settings and shows the page setup, where the paper
        // spinner appears.
        assertEquals(View.GONE, pad.getVisibility());
        assertTrue(dialog.findViewById(R.id.et_page_size_spinner).isShown());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadThePrintAreaIsTakenFromTheSelectedCells() {
        SelectionManager2 cells = sheet.viewport().sheetView.getSelectionManager();
        // The selection covers rows 1–4 and columns 1–2, zero-based. The last two arguments give
        // the active cell.
        cells.select(new CellRange(1, 1, 4, 2), 4, 2);
        printDialog().findViewById(R.id.et_print_area_setting_btn).performClick();
        // After the print area button is tapped, the test expects the sheet's active row to be 1.
        assertEquals(1, cells.getActiveSheet().getActiveRow());
        printDialog().getPositiveButton().performClick();

        // Sales prints its print area B2:C5 on one page, unless the print area is ignored.
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.et_print_btn));
        View pad = printDialog().findViewById(R.id.et_print_setting);
        ((RadioButton) pad.findViewById(R.id.et_print_page_num_radio)).performClick();
        Button range = pad.findViewById(R.id.et_print_page_num_area);
        // The print area fits on one page, so the range reads 1–1.
        assertEquals("1－1", range.getText().toString());
        pad.findViewById(R.id.et_print_area_check).performClick();
        // Ticking the check box ignores the print area, and Sales goes back to its three pages.
        assertEquals("1－3", range.getText().toString());

        // Cancel on the print area page leaves the print area as it was.
        cells.select(new CellRange(0, 0, 119, 2), 0, 0);
        pad.findViewById(R.id.et_print_area_setting_btn).performClick();
        printDialog().getNegativeButton().performClick();
        assertEquals(new CellRange(1, 1, 4, 2), cells.getActiveSheet().getPageSetup().printAreas.get(0));
    }

    @Test
    public void copiesStayBetweenOneAnd32767() {
        EditText copies = view(R.id.et_print_copys_count);
        View add = view(R.id.et_print_copys_add_btn);
        View sub = view(R.id.et_print_copys_sub_btn);
        assertEquals("1", copies.getText().toString());
        // Subtract starts disabled because one copy is the lowest allowed.
        assertFalse(sub.isEnabled());

        copies.setText("40000");
        assertEquals("32767", copies.getText().toString());
        // At 32767 add is disabled, and a tap on it changes nothing. One subtract gives 32766 and
        // enables add again.
        assertFalse(add.isEnabled());
        add.performClick();
        assertEquals("32767", copies.getText().toString());
        sub.performClick();
        assertEquals("32766", copies.getText().toString());
        assertTrue(add.isEnabled());

        // A lone 0 is cleared, and an empty field counts as one copy once the user touches elsewhere.
        copies.setText("0");
        // A lone 0 is removed as typed, leaving the field empty, not at 0.
        assertEquals("", copies.getText().toString());
        long now = SystemClock.uptimeMillis();
        // A touch-down anywhere on the panel ends editing of the field and fills the empty value
        // with 1.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("1", copies.getText().toString());
        assertEquals(1, print().copies);
        // Runs any work still posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
