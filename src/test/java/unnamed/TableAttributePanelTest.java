/*
 * Tests the table style panel of the presentation window. On a phone it is a dialog where picking
 * a style previews it on the table button, Cancel reverts it and OK keeps it. On a large screen it
 * is a panel with style and border tabs, attached to the main layout, which Back closes without
 * leaving the window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TableAttributePanelTest {
    /** Opens from the file list a deck whose first slide has a table in Medium Style 2 - Accent 1. */
    private static Presentation openDeckWithATable() throws Exception {
        // The deck is opened from the file list, which needs write permission granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File deck = new File(home.getFilesDir(), "figures.pptx");
        // The deck holds only one slide, whose table has first-row and banded-row flags set and a
        // table style id.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(deck))) {
            zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
            zip.write(("<p:sld><a:graphicData><a:tbl><a:tblPr firstRow=\"1\" bandRow=\"1\">"
                    + "<a:tableStyleId>{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}</a:tableStyleId></a:tblPr>"
                    + "</a:tbl></a:graphicData></p:sld>").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(FileOpener.openFileWithTitle(home, deck.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Builds the activity the opener's intent names, with that intent, and returns the window
        // once PresentationLoad.shown has it.
        return PresentationLoad.shown((Presentation) Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get());
    }

    /**
     * Clicks the style at that position in the panel's style list.
     */
    private static void pickStyle(View panel, int index) {
        ((ViewGroup) panel.findViewById(R.id.ppt_table_style_list)).getChildAt(index).performClick();
    }

    @Test
    public void onAPhoneTheTableDialogPreviewsAStyleCancelTakesItBackAndOkKeepsIt() throws Exception {
        Presentation window = openDeckWithATable();
        TextView tableButton = (TextView) window.findViewById(R.id.ppt_edit_table);
        // The table button is labelled with the current table's style name.
        assertEquals("Medium Style 2 - Accent 1", tableButton.getText().toString());

        tableButton.performClick();
        TableAttributePanel dialog = window.getTablePanel();
        assertTrue(dialog instanceof TableAttributeDialog);
        assertTrue(dialog.isShown());
        View panel = dialog.panelView;
        // Picking a style relabels the button at once as a preview, and OK becomes visible because
        // a change is pending.
        pickStyle(panel, 2);
        assertEquals("Medium Style 2", tableButton.getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.title_bar_ok).getVisibility());
        // Cancel closes the dialog and puts the original style name back.
        panel.findViewById(R.id.title_bar_cancel).performClick();
        assertFalse(dialog.isShown());
        assertEquals("Medium Style 2 - Accent 1", tableButton.getText().toString());

        tableButton.performClick();
        // On reopening, OK is hidden again, since no change is pending.
        assertEquals(View.GONE, panel.findViewById(R.id.title_bar_ok).getVisibility());
        pickStyle(panel, 1);
        // Band row starts checked from the table's bandRow flag, so this click unchecks it.
        panel.findViewById(R.id.ppt_table_style_band_row).performClick();
        panel.findViewById(R.id.title_bar_ok).performClick();
        assertFalse(dialog.isShown());
        // After OK, the style picked at position 1 stays on the button.
        assertEquals("No Style, Table Grid", tableButton.getText().toString());
        tableButton.performClick();
        // Reopening shows band row still unchecked, so OK also kept the band setting.
        assertFalse(((android.widget.CheckBox) panel.findViewById(R.id.ppt_table_style_band_row)).isChecked());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void onAPadTheTablePanelOpensBesideTheSlideWithItsTwoTabsAndBackClosesIt() throws Exception {
        Presentation window = openDeckWithATable();
        window.findViewById(R.id.ppt_edit_table).performClick();
        TableAttributePanel panel = window.getTablePanel();
        assertTrue(panel instanceof TableAttributePadPanel);
        assertTrue(panel.isShown());
        // The pad panel is added to the window's main layout beside the slide, not shown in a
        // dialog.
        assertEquals(window.findViewById(R.id.ppt_main_layout), panel.panelView.getParent());

        TabHost tabs = (TabHost) panel.panelView.findViewById(R.id.ppt_table_attribute_tabhost);
        View styles = panel.panelView.findViewById(R.id.ppt_table_style_list);
        View borders = panel.panelView.findViewById(R.id.ppt_table_border_and_color_tab);
        // The style tab is selected first, so only the style list is shown.
        assertTrue(styles.isShown());
        assertFalse(borders.isShown());
        panel.panelView.findViewById(R.id.ppt_table_attribute_border_tab).performClick();
        // Tab tags are the tabs' string resources, so a tag shows which tab is current.
        assertEquals(window.getString(R.string.public_table_border_and_color), tabs.getCurrentTabTag());
        assertTrue(borders.isShown());
        assertFalse(styles.isShown());
        panel.panelView.findViewById(R.id.ppt_table_attribute_style_tab).performClick();
        assertEquals(window.getString(R.string.public_table_style), tabs.getCurrentTabTag());
        assertTrue(styles.isShown());
        assertFalse(borders.isShown());

        // Back is taken by the open panel, which closes while the presentation window stays open.
        window.onBackPressed();
        assertFalse(panel.isShown());
        assertFalse(window.isFinishing());
    }
}
