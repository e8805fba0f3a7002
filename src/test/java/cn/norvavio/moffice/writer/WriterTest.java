/*
 * Robolectric tests of the Writer activity's windows and editing features. Documents reach a
 * Writer through FileOpener from a plain activity, through the FILEPATH extra directly, through
 * AppStartTest's sent-file helper, or from the home screen's recent list. The tests check which
 * Writer slot class receives a document, what Back and close do in each case, and the
 * save-reminder banner. They also cover hyperlink insertion, Word documents with revisions and a
 * comment, and the left navigation drawer. Several tests touch process-wide state such as
 * AppContext, RecentFileStore, SaveChain's static lastRunTime and BackgroundTaskManager, so some
 * reset or start it before acting.
 */
package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.app.Dialog;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.PopupBanner;
import cn.norvavio.moffice.common.beans.menudrawer.MenuDrawer;

import cn.norvavio.moffice.AppStartTest;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.writer.multiactivity.Writer1;
import cn.norvavio.moffice.writer.multiactivity.Writer2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BackgroundTaskManager;
import unnamed.FileOpener;
import unnamed.RecentFileStore;
import unnamed.SaveChain;
import unnamed.AppContext;
import unnamed.Hyperlinks;
import unnamed.Document;
import unnamed.TextDocument;

@RunWith(RobolectricTestRunner.class)
public class WriterTest {
    @Test
    public void aDocumentOpenedFromTheFileListShowsInAWriterSlotWithItsLabels() throws Exception {
        // Storage permission is granted before opening, and the start intent is read back from the
        // shadow of the launching activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "plan.docx");
        file.createNewFile();
        FileOpener.openFileWithTitle(home, file.getPath(), null, false);
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(home).getNextStartedActivity();
        // With no other Writer built yet, the opener's intent names Writer1.
        assertEquals(Writer1.class.getName(), open.getComponent().getClassName());

        Writer writer = Robolectric.buildActivity(Writer1.class, open).setup().get();
        assertEquals("plan.docx", writer.getTitleBar().getTitleView().getText().toString());
        // After setup the label records hold Writer1 as the most recent record, and the title
        // bar's multi-document button shows a count of 1.
        assertEquals(Writer1.class.getName(), OfficeApp.getInstance().getLabelRecords().getRecentRecord().getName());
        assertNotNull(writer.getNavigationMenu().drawer);
        assertEquals("1", writer.getTitleBar().getMultiButton().getText().toString());

        // The title bar's document button opens the open-document labels.
        writer.findViewById(cn.norvavio.moffice.R.id.btn_multi_wrap).performClick();
        assertTrue(shadowOf(writer.getApplication()).getLatestPopupWindow().isShowing());

        // Opened from the home's file list: Back goes home and leaves the window open.
        writer.onBackPressed();
        assertFalse(writer.isFinishing());
    }

    @Test
    public void aDocumentLongUnsavedGetsASaveReminderWhoseSaveSavesIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.docx");
        Files.write(file.toPath(), "draft".getBytes());
        Writer writer = Robolectric.buildActivity(Writer1.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();
        // Deleting the file after opening means that its later existence shows the banner's save
        // wrote it.
        file.delete();

        // At 29 idle minutes no reminder exists yet. Two more minutes, 31 in total, create and
        // show the banner, so the threshold lies between the two.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertNull(AppContext.getTextEditor().getBannerBar().remindBanner);
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        PopupBanner banner = AppContext.getTextEditor().getBannerBar().remindBanner;
        assertTrue(banner.isShowing());
        assertEquals(writer.getString(R.string.public_long_time_not_save_tip),
                ((TextView) banner.getContentView().findViewById(R.id.banner_tip)).getText().toString());

        // Its Save saves the document and takes the banner away.
        banner.getContentView().performClick();
        assertTrue(file.exists());
        assertFalse(banner.isShowing());

        // Once closed, it does not come back for this document.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        // After the save, 31 more unsaved minutes bring the same banner object back.
        assertTrue(banner.isShowing());
        banner.getContentView().findViewById(R.id.banner_close).performClick();
        assertFalse(banner.isShowing());
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertFalse(banner.isShowing());
    }

    @Test
    public void closingTheWriterSavesTheDocumentThenClosesItsWindowOnce() throws Exception {
        // The half-second guard is shared by all windows of the process: a close in an earlier test is not this one's.
        Field lastRun = SaveChain.class.getDeclaredField("lastRunTime");
        // Half of Long.MIN_VALUE leaves room in the long range: a current uptime minus it stays
        // below Long.MAX_VALUE, whereas subtracting Long.MIN_VALUE itself would overflow to a
        // negative.
        lastRun.setAccessible(true);
        lastRun.setLong(null, Long.MIN_VALUE / 2);
        // The background task manager is started so that work queued on it during the close can
        // run when the looper idles.
        BackgroundTaskManager.getInstance().start();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.docx");
        Files.write(file.toPath(), "draft".getBytes());
        Writer writer = Robolectric.buildActivity(Writer1.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();
        // A second window on the same file, in the Writer2 slot, supplies a second close to send
        // within the guard.
        Writer other = Robolectric.buildActivity(Writer2.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();
        file.delete();

        // The first window's close button starts its save and finish.
        writer.findViewById(R.id.image_close).performClick();
        // A second close within 500 ms of the first is dropped.
        other.onCloseActivity();
        // After idling, the deleted file is written again and heads the recent list. The first
        // window has released its document view and is finishing, while the dropped second close
        // leaves Writer2 open.
        ShadowLooper.idleMainLooper();
        assertTrue(file.exists());
        assertEquals(file.getPath(), RecentFileStore.getPaths().get(0));
        assertNull(writer.getDocumentView());
        assertTrue(writer.isFinishing());
        assertFalse(other.isFinishing());
    }

    @Test
    public void backClosesAWindowWithItsEditSavedAndAWindowFromTheHomeGoesHomeStillOpen() throws Exception {
        BackgroundTaskManager.getInstance().start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "memo.txt");
        Files.write(file.toPath(), "First".getBytes());
        // Sent by another app, not opened from the home.
        Writer writer = (Writer) AppStartTest.openSent(file);
        // Committing text through a fresh input connection edits the document, so Back has a
        // change to save.
        writer.getDocumentView().onCreateInputConnection(new EditorInfo()).commitText(" draft", 1);
        writer.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(writer.isFinishing());
        // Back wrote the edit to disk: "First" followed by " draft".
        assertEquals("First draft", new String(Files.readAllBytes(file.toPath())));

        HomeActivity list = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.phone_home_recent_list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Writer other = Robolectric.buildActivity(Writer2.class, shadowOf(list).getNextStartedActivity()).setup().get();
        other.onBackPressed();
        // Opened from the home, Back starts StartPublicActivity and keeps this window alive
        // instead of finishing.
        assertFalse(other.isFinishing());
        assertEquals(StartPublicActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDocumentOpenedAgainFromTheHomeComesBackInItsWindowWithItsEdits() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minutes.txt");
        Files.write(file.toPath(), "Agenda".getBytes());
        // The file is put in the recent store before the home is built, so the home's recent list
        // has it to click.
        RecentFileStore.add(file.getPath(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.phone_home_recent_list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The home's start intent is followed through AppStartTest, and the activity it reached is
        // taken as the Writer.
        AppStartTest.follow(shadowOf(home).getNextStartedActivity());
        Writer writer = (Writer) AppStartTest.reached;
        writer.getDocumentView().onCreateInputConnection(new EditorInfo()).commitText(" draft", 1);

        // Back takes it home still open; the home's recent list opens the file again.
        writer.onBackPressed();
        AppStartTest.follow(shadowOf(writer).getNextStartedActivity());
        ((ListView) AppStartTest.reached.findViewById(R.id.phone_home_recent_list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        AppStartTest.follow(shadowOf(AppStartTest.reached).getNextStartedActivity());
        // The reopened file comes back in the same Writer instance, so its unsaved text "Agenda
        // draft" is still in memory rather than reread from disk.
        assertSame(writer, AppStartTest.reached);
        assertEquals("Agenda draft", writer.getDocument().getText().toString());
    }

    @Test
    public void anotherDocumentSentWhileAWindowIsOpenGetsAWindowOfItsOwn() throws Exception {
        File first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first.txt");
        Files.write(first.toPath(), "First".getBytes());
        File second = new File(RuntimeEnvironment.getApplication().getFilesDir(), "second.txt");
        Files.write(second.toPath(), "Second".getBytes());
        Writer writer = (Writer) AppStartTest.openSent(first);

        // No storage permission was given: the first window still holds its slot.
        Writer other = (Writer) AppStartTest.openSent(second);
        // Two distinct activity instances result, and each still shows the file it was sent.
        assertFalse(writer == other);
        assertEquals("Second", other.getDocument().getText().toString());
        assertEquals("First", writer.getDocument().getText().toString());
    }

    @Test
    public void aClosedWindowGivesItsSlotToTheNextDocument() throws Exception {
        // This resets the shared close guard, as the closing test does, so Back's close is not
        // dropped as a repeat of an earlier one.
        Field lastRun = SaveChain.class.getDeclaredField("lastRunTime");
        lastRun.setAccessible(true);
        lastRun.setLong(null, Long.MIN_VALUE / 2);
        File first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first.txt");
        Files.write(first.toPath(), "First".getBytes());
        File second = new File(RuntimeEnvironment.getApplication().getFilesDir(), "second.txt");
        Files.write(second.toPath(), "Second".getBytes());
        Writer writer = (Writer) AppStartTest.openSent(first);

        // A window opened by another app closes on Back.
        writer.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(writer.isFinishing());
        Writer other = (Writer) AppStartTest.openSent(second);
        // The second document reuses the freed slot: its window is the same Writer subclass as the
        // one closed.
        assertEquals(writer.getClass(), other.getClass());
        assertEquals("Second", other.getDocument().getText().toString());
    }

    @Test
    public void theEditActionsInsertAHyperlinkAtTheSelection() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "links.txt");
        Files.write(file.toPath(), "see the site".getBytes());
        FileOpener.openFileWithTitle(home, file.getPath(), null, false);
        ShadowLooper.idleMainLooper();
        Writer writer = Robolectric.buildActivity(Writer1.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The edit button opens the edit-actions dialog, and its insert-hyperlink entry is found
        // by its label.
        writer.findViewById(R.id.btn_edit).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        actions.getWindow().getDecorView().findViewsWithText(found, writer.getString(R.string.writer_hyperlink_insert), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Dialog hyperlink = ShadowDialog.getLatestDialog();
        // On the default screen the actions dialog is dismissed once the hyperlink dialog opens.
        assertFalse(actions.isShowing());
        ((EditText) hyperlink.findViewById(R.id.writer_hyperlink_text)).setText("the\nsite");
        ((EditText) hyperlink.findViewById(R.id.writer_hyperlink_address)).setText("http://example.org/");
        hyperlink.findViewById(R.id.dialog_button_positive).performClick();

        // Each hyperlink entry is an array whose index 0 is the address and index 1 the display
        // text.
        Hyperlinks links = AppContext.getDocument().getHyperlinks();
        assertEquals(1, links.getCount());
        assertEquals("http://example.org/", links.get(0)[0]);
        assertEquals("the site", links.get(0)[1]);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadTheHyperlinkDialogOpensOverTheEditActions() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pad.txt");
        Files.write(file.toPath(), "text".getBytes());
        Writer writer = Robolectric.buildActivity(Writer1.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();

        writer.findViewById(R.id.btn_edit).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        actions.getWindow().getDecorView().findViewsWithText(found, writer.getString(R.string.writer_hyperlink_insert), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isEnabled());
        found.get(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.writer_hyperlink_address).isShown());
        // Here the edit actions stay showing beneath the hyperlink dialog.
        assertTrue(actions.isShowing());
    }

    @Test
    public void aWordDocumentShowsItsTextWithItsCommentAndRevisionsInTheSidebarAndSavesThemBack() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "review.docx");
        // The WordprocessingML namespace declaration is shared by both XML parts written below.
        String w = " xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            // The first paragraph holds plain "Hello ", an insertion "brave " and a deletion "old
            // ". The second holds "world" inside comment range 7, whose text comes from
            // comments.xml.
            zip.write(("<w:document" + w + "><w:body><w:p><w:r><w:t xml:space=\"preserve\">Hello </w:t></w:r>"
                    + "<w:ins w:id=\"1\" w:author=\"A\"><w:r><w:t xml:space=\"preserve\">brave </w:t></w:r></w:ins>"
                    + "<w:del w:id=\"2\" w:author=\"A\"><w:r><w:delText xml:space=\"preserve\">old </w:delText></w:r></w:del></w:p>"
                    + "<w:p><w:commentRangeStart w:id=\"7\"/><w:r><w:t>world</w:t></w:r><w:commentRangeEnd w:id=\"7\"/>"
                    + "<w:r><w:commentReference w:id=\"7\"/></w:r></w:p><w:sectPr/></w:body></w:document>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("word/comments.xml"));
            zip.write(("<w:comments" + w + "><w:comment w:id=\"7\"><w:p><w:r><w:t>Which one?</w:t></w:r></w:p></w:comment></w:comments>").getBytes("UTF-8"));
        }
        FileOpener.openFileWithTitle(home, file.getPath(), null, false);
        Writer writer = Robolectric.buildActivity(Writer1.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Deleted text stays in the body text, and paragraphs are joined by a newline: "Hello
        // brave old " + "\n" + "world".
        assertEquals("Hello brave old \nworld", AppContext.getDocument().getText().toString());
        assertEquals(View.VISIBLE, writer.getBalloonView().getVisibility());
        TextDocument stories = AppContext.getDocument().getTextDocument();
        // There are three balloons in document order: the insertion, the deletion, then the
        // comment.
        assertEquals(3, stories.getBalloons().size());
        assertEquals("brave ", stories.getBalloonText(stories.getBalloons().get(0)));
        assertEquals("old ", stories.getBalloonText(stories.getBalloons().get(1)));
        assertEquals("Which one?", stories.getBalloonText(stories.getBalloons().get(2)));

        // Typed text is saved by the title bar's save, with the revisions and the comment still on the text.
        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        writer.findViewById(R.id.save_group).performClick();
        ShadowLooper.idleMainLooper();
        // A fresh Document reads the saved file from disk, independent of the open editor.
        TextDocument saved = new Document(file.getPath()).getTextDocument();
        assertEquals("Hello brave old \nworlds", saved.getDocument().getText().toString());
        assertEquals(3, saved.getBalloons().size());
        assertEquals("Which one?", saved.getBalloonText(saved.getBalloons().get(2)));
        // The comment anchors at offset 17: "Hello brave old " is 16 characters and the newline
        // adds one, so "world" starts at 17.
        assertEquals(17, saved.getAnchor(saved.getBalloons().get(2)));
    }

    @Test
    public void anEmptyWordDocumentSavesItsTypedText() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "empty.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            // The body element is empty, so the document opens with no text at all.
            zip.write("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body /></w:document>".getBytes("UTF-8"));
        }
        FileOpener.openFileWithTitle(home, file.getPath(), null, false);
        Writer writer = Robolectric.buildActivity(Writer1.class, shadowOf(home).getNextStartedActivity()).setup().get();

        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        writer.findViewById(R.id.save_group).performClick();
        ShadowLooper.idleMainLooper();
        // Only the typed "s" is saved, with no paragraph break added around it.
        assertEquals("s", new Document(file.getPath()).getText().toString());
    }

    /**
     * Sends a horizontal swipe at y 200 over 150 ms: a down at fromX, a move to the midpoint, a
     * move to toX, then an up at toX. For 2 to 250 the midpoint is 126.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void theLeftDrawerDragsOpenAndClosedAndClosesForADocumentTappedInIt() throws Exception {
        File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "other.docx");
        other.createNewFile();
        // A second file is put in the recent store so the drawer lists a row for it.
        RecentFileStore.add(other.getPath(), true);
        File file = new File(other.getParentFile(), "drawer.txt");
        Files.write(file.toPath(), "text".getBytes());
        Writer writer = (Writer) AppStartTest.openSent(file);
        MenuDrawer drawer = writer.getNavigationMenu().drawer;

        // A swipe from x 2, at the left edge, to 250 opens the drawer. The swipe back from 250 to
        // 20 closes it.
        drag(drawer, 2, 250);
        assertTrue(drawer.isMenuVisible());
        drag(drawer, 250, 20);
        assertFalse(drawer.isMenuVisible());

        drag(drawer, 2, 250);
        ArrayList<View> rows = new ArrayList<>();
        drawer.findViewsWithText(rows, "other.docx", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        assertFalse(drawer.isMenuVisible());
        // Tapping the row closes the drawer and starts an intent with the row's path in FILEPATH.
        // The lookup defaults FLAG_FROMDOCUMENTMANAGER to true, so a missing extra would also fail
        // the check.
        Intent opened = shadowOf(writer).getNextStartedActivity();
        assertEquals(other.getPath(), opened.getStringExtra("FILEPATH"));
        assertFalse("opened from a document", opened.getBooleanExtra("FLAG_FROMDOCUMENTMANAGER", true));
    }
}
