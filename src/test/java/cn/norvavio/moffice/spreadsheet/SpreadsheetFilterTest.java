/*
 * Before each test, opens a CSV of five costs in a Spreadsheet1 activity, then drives the custom
 * auto-filter dialog that the ss_menu_filter item opens. Results are read from the text of the
 * ss_sheets view: its last line reports how many of the five data rows are shown, and the lines
 * before it list the Cost values still visible. Spinner choices are made by setting the selection
 * and then calling the spinner's item-click listener. Reopening the dialog after OK checks that
 * the saved conditions come back into their fields.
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
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.EditTextDropDown;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.control.EtTitleBar;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import unnamed.FileOpener;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetFilterTest {
    private Spreadsheet sheet;

    @Before
    public void openAWorkbook() throws Exception {
        // Write-storage permission is granted on the application before any activity opens the
        // file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(OfficeApp.getInstance().getFilesDir(), "costs.csv");
        try (FileWriter out = new FileWriter(file)) {
            // One header row and five data rows, with the costs 1200, 300, 45, 800 and 50.
            out.write("Cost,Item\n1200,Rent\n300,Food\n45,Books\n800,Travel\n50,Gifts\n");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent that FileOpener starts from the plain activity is captured and used to build
        // Spreadsheet1.
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        sheet = Robolectric.buildActivity(Spreadsheet1.class, intent).setup().get();
    }

    private Dialog openFilter() {
        // The assert fails at once if the menu item isn't handled. After the dialog is taken as
        // the latest one shown, the main looper runs 200 ms of posted work before the test touches
        // the dialog's views.
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.ss_menu_filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return dialog;
    }

    /**
     * Passes null for parent and view and uses the position as the id too.
     */
    private static void pick(Dialog dialog, int spinnerId, int position) {
        NewSpinner spinner = dialog.findViewById(spinnerId);
        spinner.setSelection(position);
        spinner.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    private String shown() {
        // Only the last line of the view's text is returned, which is the shown-rows summary.
        String[] lines = ((TextView) sheet.findViewById(R.id.ss_sheets)).getText().toString().split("\n");
        return lines[lines.length - 1];
    }

    @Test
    public void filtersTheColumnByTwoConditionsAndOpensAgainOnThem() {
        Dialog dialog = openFilter();
        EtTitleBar titleBar = dialog.findViewById(R.id.et_autofilter_titleBar);
        // Position 3 of the first spinner reads back as "is greater than". With 100 in the first
        // value and position 5 with 1000 in the second, only 300 and 800 pass both conditions,
        // giving 2 of 5.
        pick(dialog, R.id.et_autofilter_custom_condition1, 3);
        ((EditTextDropDown) dialog.findViewById(R.id.et_autofilter_custom_condition1_value)).setText("100");
        pick(dialog, R.id.et_autofilter_custom_condition2, 5);
        ((EditTextDropDown) dialog.findViewById(R.id.et_autofilter_custom_condition2_value)).setText("1000");
        titleBar.mOk.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2 of 5 rows shown", shown());
        // After the Cost header, only the values 300 and 800 remain in sheet order.
        assertTrue(((TextView) sheet.findViewById(R.id.ss_sheets)).getText().toString().contains("Cost\n300\n800\n"));

        dialog = openFilter();
        assertEquals("is greater than", ((TextView) dialog.findViewById(R.id.et_autofilter_custom_condition1)).getText().toString());
        assertEquals("1000", ((EditTextDropDown) dialog.findViewById(R.id.et_autofilter_custom_condition2_value)).getText().toString());

        // Or: either condition lets a row show.
        android.view.ViewGroup toggle = dialog.findViewById(R.id.et_autofilter_custom_toggle_button);
        // Child 1 of the toggle group switches to Or. 1200 passes the first condition and 45 and
        // 50 pass the second, so all five rows show.
        toggle.getChildAt(1).performClick();
        titleBar = dialog.findViewById(R.id.et_autofilter_titleBar);
        titleBar.mOk.performClick();
        assertEquals("5 of 5 rows shown", shown());
    }

    @Test
    public void aConditionMustBeChosenAndTheNumberFiltersCountOnlyNumbers() {
        Dialog dialog = openFilter();
        // Position 0 leaves no condition chosen. OK then shows the error toast and keeps the
        // dialog open.
        pick(dialog, R.id.et_autofilter_custom_condition1, 0);
        ((EtTitleBar) dialog.findViewById(R.id.et_autofilter_titleBar)).mOk.performClick();
        assertEquals(sheet.getString(R.string.et_autofilter_custom_condition_err), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The average of 1200, 300, 45, 800 and 50 is 479.
        dialog.findViewById(R.id.et_autofilter_custom_average_higher).performClick();
        assertEquals("2 of 5 rows shown", shown());
        openFilter().findViewById(R.id.et_autofilter_custom_average_lower).performClick();
        // Below 479 are 300, 45 and 50, giving 3 rows.
        assertEquals("3 of 5 rows shown", shown());
        openFilter().findViewById(R.id.et_autofilter_custom_top10).performClick();
        // With only five values, top 10 keeps them all.
        assertEquals("5 of 5 rows shown", shown());
    }
}
