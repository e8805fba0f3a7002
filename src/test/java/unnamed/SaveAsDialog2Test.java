/*
 * Drives the save-as dialog end to end against the local RoamingServer held by the rule. setUp
 * uploads one cloud document for user u1 and signs in. It then opens the record activity, waits
 * for the single record, opens its item menu and clicks the third entry to reach the dialog. Each
 * test works on the dialog kept in saveAs once its name field is filled and save is enabled. The
 * tests check that a renamed copy is saved to the cloud, that a bad name is refused and an
 * existing name is confirmed before replacing, and that a copy is saved into a browsed local
 * folder, reading u1's files on the server as the record of uploads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.LocalServerRule.await;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.RoamingServer;

@RunWith(RobolectricTestRunner.class)
public class SaveAsDialog2Test {
    /**
     * setUp and the tests read and write the server's files for user u1 through local.server.
     */
    @Rule
    public final LocalServerRule<RoamingServer> local = new LocalServerRule<>(() -> new RoamingServer(0));
    private Dialog saveAs;
    private File docs;

    @Before
    public void setUp() throws Exception {
        // Seeds the one cloud file, plan.docx holding "draft". Later checks expect copies to carry
        // these bytes and this file to stay under key "1".
        local.server.put("u1", "plan.docx", "draft".getBytes(), false);
        // The Docs folder under the first storage path is what the local-tab test finds by name in
        // the dialog's list, so it must exist before the dialog lists storage.
        docs = new File(StorageUtil.getStoragePaths(RuntimeEnvironment.getApplication())[0], "Docs");
        docs.mkdirs();
        AccountManager.signIn("u1", "alice");
        // setup() runs the activity through create, start and resume, so its presenter and record
        // page exist.
        RoamingRecordActivity activity = Robolectric.buildActivity(RoamingRecordActivity.class).setup().get();
        final BaseRecordPage page = activity.presenter.getRecordPage();
        // The menu is used only after the page has loaded the one seeded record.
        await(() -> page.getRecordCount() == 1);

        // The item's menu offers "Save as", which opens the dialog on the item's local copy.
        assertTrue(page.actionListener.onItemMenu(page.getRecordList().get(0)));
        // findList digs the menu dialog's ListView out of its view tree; position 2 is the third
        // entry, which the test relies on being "Save as".
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 0);
        // Ready only when the latest dialog is the compat custom dialog and its name field has
        // been filled from the source name.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog.CustomDialogCompat
                && ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.saveas_name)).getText().length() > 0);
        saveAs = ShadowDialog.getLatestDialog();
        // The tests click save only after this wait has seen it enabled.
        await(() -> saveAs.findViewById(R.id.saveas_save).isEnabled());
    }

    /**
     * Depth-first, returning the first ListView met (the view itself included), or null if the
     * tree holds none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        AccountManager.signOut();
    }

    /**
     * The seeded document makes this 1 before any save.
     */
    private int cloudFiles() {
        return local.server.files("u1").size();
    }

    @Test
    public void copyIsSavedToTheCloudUnderTheNewName() throws Exception {
        // The name is split for editing, so "plan.docx" shows as "plan" with ".docx" beside it.
        assertEquals("plan", ((EditText) saveAs.findViewById(R.id.saveas_name)).getText().toString());
        assertEquals(".docx", ((TextView) saveAs.findViewById(R.id.saveas_extension)).getText().toString());
        ((EditText) saveAs.findViewById(R.id.saveas_name)).setText("copy");
        saveAs.findViewById(R.id.saveas_save).performClick();
        // The dialog closes as soon as save is clicked, while the upload completes later, hence
        // the wait for a second cloud file.
        assertFalse(saveAs.isShowing());
        await(() -> cloudFiles() == 2);
        // The new upload is keyed "2" because the seeded file is "1".
        RoamingServer.Entry copy = local.server.files("u1").get("2");
        assertEquals("copy.docx", copy.name);
        assertEquals("draft", new String(copy.data));
    }

    @Test
    public void sameNameAsksBeforeReplacingAndBadNamesAreRefused() throws Exception {
        ((EditText) saveAs.findViewById(R.id.saveas_name)).setText("bad/name");
        saveAs.findViewById(R.id.saveas_save).performClick();
        // A name containing a slash is refused, so the dialog stays open.
        assertTrue(saveAs.isShowing());

        ((EditText) saveAs.findViewById(R.id.saveas_name)).setText("plan");
        saveAs.findViewById(R.id.saveas_save).performClick();
        // Saving under the existing name "plan" raises a confirmation dialog on top, with the
        // save-as dialog still open beneath it.
        CustomDialog prompt = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(saveAs.isShowing());
        prompt.positiveButton.performClick();
        // Confirming overwrites entry "1": the dialog closes and the file's mtime moves past
        // 1_000_001. The count stays 1, so no new file was added.
        await(() -> !saveAs.isShowing() && local.server.files("u1").get("1").mtime > 1_000_001L);
        assertEquals(1, cloudFiles());
    }

    @Test
    public void localTabSavesInsideTheFolderBeingBrowsed() throws Exception {
        ((ViewGroup) saveAs.findViewById(R.id.saveas_tabs)).getChildAt(0).performClick();
        final KCustomFileListView files = (KCustomFileListView) saveAs.findViewById(R.id.filelist_view);
        // All rows are scanned because the Docs row's position is not fixed.
        for (int i = 0; i < files.getItemCount(); i++) {
            if ("Docs".equals(((FileItem) files.getAdapter().getItem(i)).getName())) {
                files.getListView().performItemClick(null, i, 0);
            }
        }
        // Docs is empty, so a count of zero shows the list has moved into it.
        await(() -> files.getItemCount() == 0);
        ((EditText) saveAs.findViewById(R.id.saveas_name)).setText("minutes copy");
        saveAs.findViewById(R.id.saveas_save).performClick();
        assertFalse(saveAs.isShowing());
        // The copy lands in the browsed folder under the typed name plus the kept extension, with
        // the original's bytes.
        assertEquals("draft", new String(Files.readAllBytes(new File(docs, "minutes copy.docx").toPath())));
    }
}
