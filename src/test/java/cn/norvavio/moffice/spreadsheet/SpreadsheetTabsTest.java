/*
 * Robolectric tests for the sheet tabs of a workbook whose only zip entry, workbook.xml, names two
 * sheets: Rates and Costs. Each test opens it in Spreadsheet1 and drives the EvolutionTabsHost
 * with taps, the tab menus, renames and a long-press drag. It reads the results back through the
 * tab buttons, toasts and error dialogs. The helpers `editor` and `texts` walk view trees depth
 * first. `panelItem` finds a bottom-panel group and item by their position in those texts.
 */
package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.control.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.control.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.CustomDialog;
import unnamed.FileOpener;
import unnamed.SheetBook;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetTabsTest {
    private Spreadsheet sheet;
    private EvolutionTabsHost host;

    @Before
    public void openAWorkbookOfTwoSheets() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(OfficeApp.getInstance().getFilesDir(), "year.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
            // No worksheet entries are written, so the sheets exist only as names in the workbook
            // list.
            zip.write("<workbook><sheets><sheet name=\"Rates\"/><sheet name=\"Costs\"/></sheets></workbook>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        sheet = Robolectric.buildActivity(Spreadsheet1.class, intent).setup().get();
        host = sheet.findViewById(R.id.ss_tabs_host);
        // Idling the looper lets the tabs finish being built before any test reads them.
        ShadowLooper.idleMainLooper();
    }

    private TabButton tab(int index) {
        return host.getTabs().get(index).button;
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < host.getTabs().size(); i++) {
            names.add(tab(i).getText());
        }
        return names;
    }

    /** Taps the active tab, which opens its menu. */
    private TabButton menuOf(int index) {
        TabButton tab = tab(index);
        tab.performClick();
        ShadowLooper.idleMainLooper();
        return tab;
    }

    /**
     * Returns the first EditText found depth first, or null when the tree holds none.
     */
    private static EditText editor(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editor(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView in pre-order. Buttons extend TextView, so their labels
     * count too.
     */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<String>();
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Relies on each child adding exactly one text, in child order. Then the index of a label in
     * `texts` is also the index of the child that shows it.
     */
    private void panelItem(String group, String item) {
        ViewGroup tabs = sheet.findViewById(R.id.phone_ss_bottom_tabs);
        tabs.getChildAt(texts(tabs).indexOf(group)).performClick();
        ViewGroup items = sheet.findViewById(R.id.phone_ss_bottompanel);
        View view = items.getChildAt(texts(items).indexOf(item));
        // The item name is the failure message, so a disabled item is named in the report.
        assertTrue(item, view.isEnabled());
        view.performClick();
    }

    private void rename(TabButton tab, String name) {
        // The rename button puts the tab into edit mode. Done on the editor commits the new name.
        tab.getRenameButton().performClick();
        editor(tab).setText(name);
        editor(tab).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchesInsertsAndRenamesSheetsFromTheirTabs() {
        assertEquals("[Rates, Costs]", names().toString());
        assertTrue(tab(0).isSelected());
        tab(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(1).isSelected());
        // After the switch, the sheet list view must begin with both names in order.
        assertTrue(((TextView) sheet.findViewById(R.id.ss_sheets)).getText().toString().startsWith("Rates\nCosts"));

        menuOf(1).getInsertButton().performClick();
        ShadowLooper.idleMainLooper();
        // Insert adds "Sheet3" after the active tab and makes it active.
        assertEquals("[Rates, Costs, Sheet3]", names().toString());
        assertTrue(tab(2).isSelected());

        rename(menuOf(2), "Plan");
        assertEquals("[Rates, Costs, Plan]", names().toString());
        menuOf(2).getDeleteButton().performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Rates, Costs]", names().toString());

        // The tabs give way while a cell is edited.
        sheet.findViewById(R.id.et_backboard_view).performClick();
        // Tapping the back board starts cell editing, which hides the tab host.
        assertEquals(View.GONE, host.getVisibility());
    }

    @Test
    public void refusesBadNamesAndKeepsOneVisibleSheet() {
        TabButton first = menuOf(0);
        // A slash is refused, and the error dialog shows the invalid-name message. It is dismissed
        // before the next try.
        rename(first, "a/b");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(sheet.getString(R.string.InvalidSheetNameException)));
        ShadowDialog.getLatestDialog().dismiss();
        // "costs" conflicts with "Costs" although its case differs.
        rename(first, "costs");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(sheet.getString(R.string.SheetNameConflictException)));
        // Cancelling the edit restores the old name.
        first.cancelEdit();
        assertEquals("Rates", first.getText());

        // Costs is hidden; Rates, the last sheet that shows, is neither hidden nor deleted.
        tab(1).performClick();
        ShadowLooper.idleMainLooper();
        // Costs is hidden while it is active. Switching to Rates then leaves its tab gone.
        menuOf(1).getHideButton().performClick();
        tab(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, tab(1).getVisibility());
        // View > Sheet tabs shows the hidden sheet's tab, and hides it again.
        panelItem("View", "Sheet tabs");
        assertEquals(View.VISIBLE, tab(1).getVisibility());
        // The View item toggles: a first tap shows hidden sheets' tabs, and a second hides them
        // again.
        panelItem("View", "Sheet tabs");
        assertEquals(View.GONE, tab(1).getVisibility());
        // Rates is the only sheet still shown, so hide is refused with a toast.
        menuOf(0).getHideButton().performClick();
        assertEquals(sheet.getString(R.string.phone_ss_sheet_op_hide_warning), ShadowToast.getTextOfLatestToast());
        // The toasts are reset so the next check can only match the delete warning.
        ShadowToast.reset();
        menuOf(0).getDeleteButton().performClick();
        assertEquals(sheet.getString(R.string.phone_ss_sheet_op_delete_warning), ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void aLongPressedTabDragsToANewPlaceAndACopyFollowsItsSheet() {
        int[] at = new int[2];
        tab(1).getLocationInWindow(at);
        int[] hostAt = new int[2];
        host.getLocationInWindow(hostAt);
        long down = android.os.SystemClock.uptimeMillis();
        tab(0).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding for a second of looper time turns the touch into a long press. The dragged tab
        // is then drawn as invisible in place.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, tab(0).getVisibility());
        // The move lands on the middle of the second tab, converted from window coordinates to the
        // host's.
        float x = at[0] - hostAt[0] + tab(1).getWidth() / 2f;
        host.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_MOVE, x, 5, 0));
        host.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x, 5, 0));
        ShadowLooper.idleMainLooper();
        // Dropping Rates on Costs swaps them, and Rates stays active at its new index 1.
        assertEquals("[Costs, Rates]", names().toString());
        assertTrue(tab(1).isSelected());

        menuOf(1).getCopyButton().performClick();
        ShadowLooper.idleMainLooper();
        // Copy appends the copy at the end with the suffix " (2)" and makes it active.
        assertEquals("[Costs, Rates, Rates (2)]", names().toString());
        assertTrue(tab(2).isSelected());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadTheCellEditorsTabsSwitchToTheShownSheetTapped() {
        SheetBook book = sheet.viewport().sheetView.getSelectionManager().getBook();
        // The book now has three sheets, and the third is not yet active.
        book.addSheet();
        tab(1).performClick();
        ShadowLooper.idleMainLooper();
        menuOf(1).getHideButton().performClick();
        tab(0).performClick();
        ShadowLooper.idleMainLooper();

        // Costs is hidden: the editor's second tab is the third sheet.
        sheet.findViewById(R.id.et_backboard_view).performClick();
        ViewGroup tabs = sheet.findViewById(R.id.et_pad_sheet_bar);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // With Costs hidden, the pad editor's bar lists only Rates and the third sheet. Its child
        // 1 is therefore sheet index 2.
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(2, book.getActiveIndex());
        assertTrue(tabs.getChildAt(1).isSelected());
    }
}
