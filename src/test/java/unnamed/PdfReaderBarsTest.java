/*
 * Checks the PDF reader's title bar, bottom toolbar, play mode and the TV-meeting projection bar,
 * using small PDFs generated on the fly. Files reach the reader as they do in the app: either
 * through FileOpener, whose started intent is replayed into a Robolectric activity, or through the
 * home screen's recent list. Much of the state checked lives in singletons: PdfModeManager,
 * PdfController, PanelRegistry, the read-later store and the recorded statistics events. The
 * "tv_meeting" version flag switches the layout and is removed after every test. The recorded
 * helper waits for statistics events that are sent after the main looper runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.pdf.PDFReader;
import cn.norvavio.moffice.pdf.multiactivity.PDFReader1;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PdfReaderBarsTest {
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void leaveTvMeeting() {
        // The flag lives in a static map, so it would leak into the later tests without this.
        VersionConfig.versionFlags.remove("tv_meeting");
    }

    /** A PDF file of that many pages. */
    static String pdf(String name, int pages) throws Exception {
        // Object 1 is the catalog and object 2 the page tree with the requested Count. Each page
        // is a further object numbered from 3; for example, 2 pages give objects 3 and 4.
        StringBuilder text = new StringBuilder("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
                + "2 0 obj <</Type /Pages /Count " + pages + ">> endobj\n");
        for (int i = 0; i < pages; i++) {
            text.append(i + 3).append(" 0 obj <</Type /Page /Parent 2 0 R>> endobj\n");
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 maps each character of this ASCII text to one byte.
            out.write(text.toString().getBytes("ISO-8859-1"));
        }
        return file.getPath();
    }

    /** Opens the file the way the home's lists do, and starts the window it goes to. */
    private static ActivityController<PDFReader> open(String path, Intent extras) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(from, path, null, false));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Extras such as the ROM-read flags are merged into FileOpener's intent before the reader
        // is built, so the reader sees them in onCreate.
        if (extras != null) {
            intent.putExtras(extras);
        }
        @SuppressWarnings("unchecked")
        Class<PDFReader> slot = (Class<PDFReader>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(slot, intent).setup();
    }

    private static boolean recorded(String event) throws Exception {
        // First the main looper is advanced 10 seconds of clock. Then the helper polls every 50
        // ms, up to 100 times (about 5 seconds of real time), because events can be recorded off
        // the main thread. The final check gives the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 100 && !MiStatInterface.recorded().contains(event); i++) {
            Thread.sleep(50);
        }
        return MiStatInterface.recorded().contains(event);
    }

    @Test
    public void aPdfOpenedFromTheHomeShowsUnderItsTitleBarWhoseButtonsWork() throws Exception {
        String path = pdf("report.pdf", 2);
        // Adding the file to the recents makes it item 0 of the home's recent list.
        RecentFileStore.add(path, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.phone_home_recent_list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PDFReader1.class.getName(), intent.getComponent().getClassName());
        ActivityController<PDFReader1> controller = Robolectric.buildActivity(PDFReader1.class, intent).setup();
        PDFReader reader = controller.get();

        assertEquals("report.pdf", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        // The multi-document button shows the number of open files, which is one here. The tabs
        // list below confirms this with one entry.
        assertEquals("1", ((TextView) reader.findViewById(R.id.btn_multi)).getText().toString());
        assertTrue(reader.findViewById(R.id.pdf_reading_options).isShown());

        // read later marks the file for the home's lists, and a second tap takes the mark off
        View readLater = reader.findViewById(R.id.pdf_image_readlater);
        readLater.performClick();
        assertTrue(readLater.isSelected());
        assertNotNull(ReadLaterManager.getReadLaterItem(path));
        readLater.performClick();
        assertFalse(readLater.isSelected());
        assertNull(ReadLaterManager.getReadLaterItem(path));

        // the file tabs drop the list of open documents under their button
        reader.findViewById(R.id.btn_multi_wrap).performClick();
        // The tabs list is a popup window, so it is read from the application's latest popup
        // rather than from the reader's views.
        View tabs = shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, ((ListView) tabs.findViewById(R.id.label_list)).getAdapter().getCount());

        reader.findViewById(R.id.image_close).performClick();
        assertTrue(reader.isFinishing());
        // The close event is only looked for after the activity has been torn down.
        controller.pause().stop().destroy();
        assertTrue(recorded("count:default:pdf_close"));
    }

    @Test
    public void readingOptionsAndMobileViewOfTheBottomToolbar() throws Exception {
        ActivityController<PDFReader> controller = open(pdf("manual.pdf", 3), null);
        PDFReader reader = controller.get();
        View readingOptions = reader.findViewById(R.id.pdf_reading_options);
        View recompose = reader.findViewById(R.id.pdf_recompose);
        View play = reader.findViewById(R.id.pdf_play);
        assertTrue(recompose.isEnabled());
        assertTrue(play.isShown());

        // mobile view: the reading options wait for the page's reflow, and play is not offered
        recompose.performClick();
        assertTrue(recompose.isSelected());
        // The manager's mode field becomes 2 once mobile view is on.
        assertEquals(2, PdfModeManager.getInstance().mode);
        assertFalse(readingOptions.isEnabled());
        assertFalse(play.isShown());
        // The reading options are enabled only after the reflow posted to the main looper has run.
        ShadowLooper.idleMainLooper();
        assertTrue(readingOptions.isEnabled());
        readingOptions.performClick();
        assertTrue(recorded("count:default:pdf_mobileview_options"));

        // back to page view through the reading options
        TextView pageView = (TextView) reader.findViewById(R.id.pdf_option_first);
        assertTrue(pageView.isShown());
        assertEquals(reader.getString(R.string.pdf_page_view), pageView.getText().toString());
        // The options panel opens with the second option (mobile view) selected, and its first
        // option offers the way back.
        assertTrue(reader.findViewById(R.id.pdf_option_second).isSelected());
        pageView.performClick();
        assertFalse(pageView.isShown());
        assertFalse(recompose.isSelected());
        assertTrue(PdfModeManager.getInstance().isPageMode());
        assertTrue(play.isShown());
        readingOptions.performClick();
        assertTrue(recorded("count:default:pdf_pageview_options"));
        // Reopened in page view, the panel marks its first option instead.
        assertTrue(pageView.isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void aDocumentWithoutPagesOffersNoPlay() throws Exception {
        // With a Count of 0, the play button is never shown.
        PDFReader reader = open(pdf("empty.pdf", 0), null).get();
        assertFalse(reader.findViewById(R.id.pdf_play).isShown());
    }

    @Test
    public void aMissingFileClosesTheReader() throws Exception {
        String path = pdf("gone.pdf", 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FileOpener.openFileWithTitle(from, path, null, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The file is deleted after the intent is made but before the reader starts, so the
        // reader's own check finds it missing.
        new File(path).delete();
        PDFReader reader = Robolectric.buildActivity(PDFReader1.class, intent).setup().get();
        assertTrue(reader.isFinishing());
        assertEquals(reader.getString(R.string.public_fileNotExist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRomRowShowsTheRomTitleAndItsSwitchLeavesRomMode() throws Exception {
        Intent rom = new Intent().putExtra(IntentHelper.EXTRA_ROM_READ, true).putExtra(IntentHelper.EXTRA_ROM_READ_TITLE, "Files");
        PDFReader reader = open(pdf("rom.pdf", 1), rom).get();
        View row = reader.findViewById(R.id.rom_layout);
        assertTrue(row.isShown());
        assertEquals("Files", ((TextView) reader.findViewById(R.id.rom_read_title)).getText().toString());

        reader.findViewById(R.id.rom_read_edit).performClick();
        assertFalse(IntentHelper.isRomReadMode());
        // Leaving ROM mode through edit sets the mode field to 1.
        assertEquals(1, PdfModeManager.getInstance().mode);
        reader.findViewById(R.id.rom_read_close).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTvMeetingBuildShowsTheProjectionBarWithItsLaserPenAndTime() throws Exception {
        VersionConfig.versionFlags.put("tv_meeting", "true");
        ActivityController<PDFReader> controller = open(pdf("meeting.pdf", 1), null);
        PDFReader reader = controller.get();
        // In the meeting layout the regular title bar is absent, so its title view is not found at
        // all.
        assertNull(reader.findViewById(R.id.title));
        TextView time = (TextView) reader.findViewById(R.id.tv_meeting_time);
        assertEquals("00:00", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // 65 seconds of looper time show as one minute and five seconds.
        assertEquals("01:05", time.getText().toString());

        // in page view the pen turns on with a tip, and off again
        View pen = reader.findViewById(R.id.tv_meeting_laser_pen);
        pen.performClick();
        assertTrue(pen.isSelected());
        assertTrue(PdfController.getInstance().isLaserPenOn());
        assertEquals(reader.getString(R.string.public_ink_dialog_tip), ShadowToast.getTextOfLatestToast());
        pen.performClick();
        assertFalse(PdfController.getInstance().isLaserPenOn());

        // in play, the pen lays its red dot where the finger is, over the page
        reader.findViewById(R.id.pdf_play).performClick();
        assertTrue(PdfModeManager.getInstance().isPlayMode());
        // The play title bar's exit is absent in this build; the meeting bar's close takes its
        // place.
        assertNull(reader.findViewById(R.id.pdf_play_exit));
        pen.performClick();
        View laser = PanelRegistry.getInstance().getDispatcher().getPanel(PanelIds.LASER_PEN).getRootView();
        assertTrue(laser.isShown());
        ShadowLooper.idleMainLooper();
        // A touch-down at (40, 50) should leave the red dot there, while a pixel 40 units to the
        // right stays fully transparent (0).
        laser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 50, 0));
        Bitmap bitmap = Bitmap.createBitmap(laser.getWidth(), laser.getHeight(), Bitmap.Config.ARGB_8888);
        laser.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(40, 50));
        assertEquals(0, bitmap.getPixel(80, 50));

        // the screen turns, and the meeting goes on; the bar's close leaves play and the pen
        RuntimeEnvironment.setQualifiers("+land");
        // The qualifier change and configurationChange simulate rotating to landscape while the
        // meeting goes on.
        controller.configurationChange();
        assertTrue(recorded("count:default:pdf_projection_horizontalscreen"));
        assertTrue(time.isShown());
        reader.findViewById(R.id.tv_meeting_close).performClick();
        assertTrue(PdfModeManager.getInstance().isPageMode());
        assertFalse(laser.isShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void playFromTheBottomToolbarRunsUnderThePlayTitleBarWhoseExitBringsBothBarsBack() throws Exception {
        PDFReader reader = open(pdf("slides.pdf", 2), null).get();
        View readLater = reader.findViewById(R.id.pdf_image_readlater);
        reader.findViewById(R.id.pdf_play).performClick();
        assertTrue(PdfModeManager.getInstance().isPlayMode());
        // Play from the bottom toolbar starts in manual play.
        assertTrue(PdfController.getInstance().getPlayState().isManualPlay());
        assertTrue(reader.findViewById(R.id.pdf_play_exit).isShown());
        assertFalse(readLater.isShown());
        // the title bar, behind the play title bar, is in its play state: no file tabs
        assertEquals(View.GONE, reader.findViewById(R.id.btn_multi_wrap).getVisibility());
        assertTrue(reader.findViewById(R.id.pdf_play_options).isShown());
        assertFalse(reader.findViewById(R.id.pdf_recompose).isShown());

        reader.findViewById(R.id.pdf_play_exit).performClick();
        // Leaving play restores the bars through posted work, so the looper is idled before
        // checking.
        ShadowLooper.idleMainLooper();
        assertTrue(PdfModeManager.getInstance().isPageMode());
        // Leaving play resets the play state's mode field to 0.
        assertEquals(0, PdfController.getInstance().getPlayState().playMode);
        assertFalse(reader.findViewById(R.id.pdf_play_exit).isShown());
        assertTrue(readLater.isShown());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btn_multi_wrap).getVisibility());
        assertTrue(reader.findViewById(R.id.pdf_recompose).isShown());
        assertFalse(reader.findViewById(R.id.pdf_play_options).isShown());

        // a tap on the page hides both bars, and a second brings them back
        View page = PanelRegistry.getInstance().getDispatcher().getViewer();
        page.performClick();
        // The first tap's hiding is posted, so it needs an idle. The second tap is checked without
        // one.
        ShadowLooper.idleMainLooper();
        assertFalse(reader.findViewById(R.id.pdf_recompose).isShown());
        assertFalse(readLater.isShown());
        page.performClick();
        assertTrue(reader.findViewById(R.id.pdf_recompose).isShown());
        assertTrue(readLater.isShown());

        // the title bar's close leaves play too
        reader.findViewById(R.id.pdf_play).performClick();
        reader.findViewById(R.id.image_close).performClick();
        // While playing, the title bar's close leaves play instead of finishing the reader.
        assertFalse(reader.isFinishing());
        assertTrue(PdfModeManager.getInstance().isPageMode());
    }

    @Test
    public void thePlayOptionsSwitchBetweenPlayByHandAndAutoPlay() throws Exception {
        PDFReader reader = open(pdf("deck.pdf", 3), null).get();
        reader.findViewById(R.id.pdf_play).performClick();
        View playOptions = reader.findViewById(R.id.pdf_play_options);
        playOptions.performClick();
        // In manual play the options button opens the PLAY_OPTIONS panel, with play by hand (the
        // first option) selected.
        View manual = PanelRegistry.getInstance().getDispatcher().getPanel(PanelIds.PLAY_OPTIONS).getRootView();
        assertTrue(manual.isShown());
        assertTrue(manual.findViewById(R.id.pdf_option_first).isSelected());
        manual.findViewById(R.id.pdf_option_second).performClick();
        assertFalse(manual.isShown());
        assertTrue(PdfController.getInstance().getPlayState().isAutoPlay());
        // Switching to auto play keeps the reader in play, so the file tabs stay GONE.
        assertEquals(View.GONE, reader.findViewById(R.id.btn_multi_wrap).getVisibility());

        playOptions.performClick();
        assertTrue(recorded("count:default:pdf_autoplay_option"));
        // In auto play the same button opens a different panel, AUTOPLAY_OPTIONS, with auto (the
        // second option) selected.
        View auto = PanelRegistry.getInstance().getDispatcher().getPanel(PanelIds.AUTOPLAY_OPTIONS).getRootView();
        assertTrue(auto.isShown());
        assertTrue(auto.findViewById(R.id.pdf_option_second).isSelected());
        auto.findViewById(R.id.pdf_option_first).performClick();
        assertTrue(PdfController.getInstance().getPlayState().isManualPlay());
        assertTrue(PdfModeManager.getInstance().isPlayMode());
    }
}
