/*
 * Drives the presentation editor's paragraph toolbar through real clicks. The setup writes a
 * one-slide .pptx, opens it the way the file list does, and starts the activity named in the
 * resulting intent. Each test then clicks the slide text to select it, which enables the toolbar
 * items. Popups are opened through clickForPopup and read back through the PopupManager singleton.
 * Each test checks the slide text's rendering: gravity, bullet prefix, leading spaces for the
 * indent, and line spacing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParagraphToolbarTest {
    private Presentation window;
    private ViewGroup toolbar;
    private TextView slideText;

    /** A deck whose first slide's text is a left-aligned paragraph in 1.5 line spacing. */
    @Before
    public void openADeckFromTheFileList() throws Exception {
        // Opening the file goes through a storage check, so the permission is granted before
        // anything is written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File deck = new File(home.getFilesDir(), "plan.pptx");
        // Only the slide part is written. It is enough for the loader to show the one paragraph
        // "Goals".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(deck))) {
            zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
            zip.write(("<p:sld><a:p><a:pPr><a:lnSpc><a:spcPct val=\"150000\"/></a:lnSpc></a:pPr>"
                    + "<a:r><a:t>Goals</a:t></a:r></a:p></p:sld>").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(FileOpener.openFileWithTitle(home, deck.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The activity class is taken from the started intent's component, so the test follows
        // whatever window FileOpener chose for a .pptx.
        window = PresentationLoad.shown((Presentation) Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get());
        toolbar = (ViewGroup) window.findViewById(R.id.ppt_edit_toolbar);
        slideText = (TextView) window.findViewById(R.id.ppt_edit_slide_text);
    }

    /** The toolbar's items after the play and table buttons: align, bullets, decrease, increase, spacing. */
    private View item(int index) {
        return toolbar.getChildAt(index + 2);
    }

    /** After the 300 ms in which an item ignores a second click. */
    private View clickForPopup(int index) throws InterruptedException {
        Thread.sleep(300);
        item(index).performClick();
        // Idling the main looper lets the posted popup show before its content view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return PopupManager.getInstance().popup.getContentView();
    }

    @Test
    public void theAlignmentPopupAlignsTheSelectedText() throws Exception {
        assertEquals("Goals", slideText.getText().toString());
        // Alignment stays disabled until the slide text has been clicked.
        assertFalse(item(0).isEnabled());
        slideText.performClick();
        assertTrue(item(0).isEnabled());

        GridView grid = (GridView) clickForPopup(0).findViewById(R.id.ppt_textalign_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Grid position 1 of the three entries centres the text, and choosing it also dismisses
        // the popup.
        grid.performItemClick(null, 1, 1);
        assertEquals(Gravity.CENTER_HORIZONTAL, slideText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertFalse(PopupManager.getInstance().isShowing());
    }

    @Test
    public void theBulletsPanelSetsABulletOrANumberingAndNoneTakesItOff() throws Exception {
        slideText.performClick();
        View panel = clickForPopup(1);
        ((GridView) panel.findViewById(R.id.ppt_buchars_grid)).performItemClick(null, 1, 1);
        assertEquals("\u25CF Goals", slideText.getText().toString());

        // The second page of the panel holds the numberings: the third is upper-case roman.
        panel = clickForPopup(1);
        ViewGroup titles = (ViewGroup) panel.findViewById(R.id.ppt_bullets_pager_indicator);
        // The indicator's second child switches the pager to the numbering page before the grid is
        // read.
        titles.getChildAt(1).performClick();
        ((GridView) panel.findViewById(R.id.ppt_buchars_grid)).performItemClick(null, 3, 3);
        assertEquals("I. Goals", slideText.getText().toString());

        // Position 0 on the panel removes the numbering, leaving the bare text.
        clickForPopup(1);
        ((GridView) PopupManager.getInstance().popup.getContentView().findViewById(R.id.ppt_buchars_grid))
                .performItemClick(null, 0, 0);
        assertEquals("Goals", slideText.getText().toString());
    }

    @Test
    public void indentStepsStayInTheLevelsAndLineSpacingShowsTheTextsOwn() throws Exception {
        slideText.performClick();
        // Decrease is disabled at the outermost level.
        assertFalse(item(2).isEnabled());
        item(3).performClick();
        item(3).performClick();
        // Each increase step shows as two leading spaces, so two steps give four.
        assertEquals("    Goals", slideText.getText().toString());
        assertTrue(item(2).isEnabled());
        item(2).performClick();
        assertEquals("  Goals", slideText.getText().toString());

        // The rows of the spacing popup: the text's own 1.5 is tinted; 2.0 spaces its lines double.
        View popup = clickForPopup(4);
        // The row whose tag matches the text's own spacing is drawn in the theme text colour. Tag
        // 1 is the 1.5 row set in the deck.
        int tint = window.getResources().getColor(R.color.public_ppt_theme_textcolor);
        assertEquals(tint, ((TextView) popup.findViewWithTag(1)).getCurrentTextColor());
        popup.findViewWithTag(2).performClick();
        assertEquals(2.0f, slideText.getLineSpacingMultiplier(), 0.001f);
        assertFalse(PopupManager.getInstance().isShowing());
    }
}
