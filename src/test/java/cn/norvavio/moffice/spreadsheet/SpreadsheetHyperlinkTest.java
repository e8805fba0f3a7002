/*
 * Before each test, opens a two-by-two CSV in Spreadsheet1, whose active cell A1 holds "Home",
 * then drives the hyperlink dialog opened by the ss_menu_hyperlink item. Tabs are switched through
 * the tab spinner by setting a position and calling its item-click listener; positions 1, 2 and 3
 * bring up the cell, email and file groups. Each result is read from the et_backboard_view text:
 * the active cell's address, two spaces, then the display text, or the link target when the
 * display text was cleared. Reopening the dialog checks that saved values come back and that the
 * delete button shows only while the cell has a link.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import unnamed.FileOpener;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetHyperlinkTest {
    private Spreadsheet sheet;

    @Before
    public void openAWorkbook() throws Exception {
        // Write-storage permission is granted before the CSV is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(OfficeApp.getInstance().getFilesDir(), "links.csv");
        try (FileWriter out = new FileWriter(file)) {
            // A1 holds Home, B1 Mail, A2 Here and B2 There.
            out.write("Home,Mail\nHere,There\n");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the started intent instead of launching it; the intent is then used
        // to build Spreadsheet1.
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        sheet = Robolectric.buildActivity(Spreadsheet1.class, intent).setup().get();
    }

    private Dialog openHyperlink() {
        // The dialog is taken as the latest one shown, with no looper idling in between.
        assertTrue(shadowOf(sheet).clickMenuItem(R.id.ss_menu_hyperlink));
        return ShadowDialog.getLatestDialog();
    }

    private static void pickTab(Dialog dialog, int position) {
        NewSpinner tabs = dialog.findViewById(R.id.et_hyperlink_tab_spinner);
        tabs.setSelection(position);
        // Same call pattern as the filter tests: the position is set, then passed as both position
        // and id to the listener.
        tabs.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    private static void text(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void ok(Dialog dialog) {
        ((EtTitleBar) dialog.findViewById(R.id.et_hyperlink_titleBar)).mOk.performClick();
    }

    private String board() {
        return ((TextView) sheet.findViewById(R.id.et_backboard_view)).getText().toString();
    }

    @Test
    public void linksTheActiveCellToAWebAddressAndOpensAgainOnIt() {
        Dialog dialog = openHyperlink();
        // The display-text field starts out holding the active cell's text.
        assertEquals("Home", ((TextView) dialog.findViewById(R.id.et_hyperlink_show_word)).getText().toString());
        // The delete button stays hidden while the cell has no link.
        assertEquals(View.GONE, dialog.findViewById(R.id.et_hyperlink_delete).getVisibility());
        text(dialog, R.id.et_hyperlink_show_word, "Our site");
        ((EditTextDropDown) dialog.findViewById(R.id.et_hyperlink_web_address)).setText("example.org");
        ok(dialog);
        assertFalse(dialog.isShowing());
        // A non-empty display text is what the board shows after the address.
        assertEquals("A1  Our site", board());

        dialog = openHyperlink();
        assertEquals("http://example.org", ((EditTextDropDown) dialog.findViewById(R.id.et_hyperlink_web_address)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_hyperlink_delete).getVisibility());
        // Deleting removes the link, so the dialog opened next hides the delete button again.
        dialog.findViewById(R.id.et_hyperlink_delete).performClick();
        assertEquals(View.GONE, openHyperlink().findViewById(R.id.et_hyperlink_delete).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void aCellLinkNeedsACellReferenceAndAnEmailLinkKeepsItsSubject() {
        Dialog dialog = openHyperlink();
        pickTab(dialog, 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_hyperlink_local_group).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.et_hyperlink_web_page_group).getVisibility());
        // "B" has no row number, so OK shows the invalid-address toast and the dialog stays open.
        text(dialog, R.id.et_hyperlink_local_src_cell, "B");
        ok(dialog);
        assertEquals(sheet.getString(R.string.et_hyperlink_address_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // With the display text cleared, the board shows the link target instead.
        text(dialog, R.id.et_hyperlink_show_word, "");
        // The lower-case reference is accepted; the board shows it in upper case after the sheet
        // name Sheet1.
        text(dialog, R.id.et_hyperlink_local_src_cell, "b2");
        ok(dialog);
        assertEquals("A1  Sheet1!B2", board());

        dialog = openHyperlink();
        // The cell field comes back holding B2, without the sheet name.
        assertEquals("B2", ((TextView) dialog.findViewById(R.id.et_hyperlink_local_src_cell)).getText().toString());
        pickTab(dialog, 2);
        text(dialog, R.id.et_hyperlink_email_address, "ann@example.org");
        text(dialog, R.id.et_hyperlink_mail_theme, "Rent");
        text(dialog, R.id.et_hyperlink_show_word, "");
        ok(dialog);
        // The email link is stored as a mailto target with the subject added as a query.
        assertEquals("A1  mailto:ann@example.org?subject=Rent", board());
        dialog = openHyperlink();
        assertEquals("Rent", ((TextView) dialog.findViewById(R.id.et_hyperlink_mail_theme)).getText().toString());
    }

    @Test
    public void aFileLinkTakesTheFilePickedBesideTheWorkbook() {
        Dialog dialog = openHyperlink();
        pickTab(dialog, 3);
        NewSpinner file = dialog.findViewById(R.id.et_hyperlink_file_path);
        // Item 0 of the file-path spinner opens a file picker, which becomes the latest dialog.
        file.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView files = findList(picker.getWindow().getDecorView());
        int links = -1;
        for (int i = 0; i < files.getCount(); i++) {
            // Every entry is checked, and the index of the last one equal to links.csv is kept; it
            // stays -1 if no entry matches.
            links = "links.csv".equals(files.getItemAtPosition(i)) ? i : links;
        }
        // Clicking the entry closes the picker.
        files.performItemClick(null, links, links);
        assertFalse(picker.isShowing());
        text(dialog, R.id.et_hyperlink_show_word, "");
        ok(dialog);
        // The board shows the full path of the picked file in the app's files directory.
        assertEquals("A1  " + new File(OfficeApp.getInstance().getFilesDir(), "links.csv").getPath(), board());
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null when
     * there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }
}
