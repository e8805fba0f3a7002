/*
 * Tests AppTitleBar under Robolectric against a recording editor. Each test clicks the bar's
 * buttons or changes its state, then checks which callbacks ran and which views show. setUp checks
 * an empty intent with IntentHelper, attaches a new bar to an activity, registers the Editor and
 * refreshes the bar. tearDown checks an empty intent again, so a launch intent set by one test
 * does not reach the next.
 */
package cn.norvavio.moffice.common.beans.phone.apptoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.norvavio.moffice.R;
import unnamed.AppConfig.AppId;
import unnamed.IntentHelper;
import unnamed.MainToolListener;
import unnamed.OtherListener;
import unnamed.SaveState;
import unnamed.VisibilityListener;

@RunWith(RobolectricTestRunner.class)
public class AppTitleBarTest {
    private AppTitleBar bar;
    private Editor editor;

    /** An editor as the document windows drive the bar. */
    static class Editor implements MainToolListener {
        /**
         * Each callback appends its name, so a test compares the order of its clicks with one
         * list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The defaults describe an editable document with something to undo and nothing to redo;
         * tests change them and then call refreshState.
         */
        boolean readMode, canUndo = true, canRedo, canSave = true;

        public AppId getAppId() { return AppId.appID_writer; }
        public boolean isReadMode() { return readMode; }
        public boolean canUndo() { return canUndo; }
        public boolean canRedo() { return canRedo; }
        public boolean canSave() { return canSave; }
        /**
         * undo clears canUndo, so a test can see the bar re-read the editor after the click.
         */
        public void undo() { calls.add("undo"); canUndo = false; }
        public void redo() { calls.add("redo"); }
        public void onSave() { calls.add("save"); }
        public void onSaveAgain() { calls.add("saveAgain"); }
        public void onUploadingClick() { calls.add("uploading"); }
        public void onEditClick() { calls.add("edit"); }
        public void onMultiDocClick() { calls.add("multi"); }
        public void onClose() { calls.add("close"); }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bar's rom-read mode follows IntentHelper's checked intent, so an ordinary intent is
        // checked before the bar is built.
        IntentHelper.checkIntent(new Intent());
        bar = new AppTitleBar(activity);
        activity.setContentView(bar);
        editor = new Editor();
        bar.setOnMainToolChangerListener(editor);
        // Refreshed after the listener is set, so the first assertions see the editor's initial
        // flags.
        bar.refreshState();
    }

    @After
    public void tearDown() {
        IntentHelper.checkIntent(new Intent());
    }

    private View view(int id) {
        return bar.findViewById(id);
    }

    @Test
    public void editorButtonsCallTheEditor() {
        // Collects the clicks that also reach the bar's own listener; one is expected for each of
        // the five button clicks.
        final List<View> outside = new ArrayList<>();
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outside.add(v);
            }
        });
        assertEquals(View.VISIBLE, view(R.id.image_undo).getVisibility());
        assertFalse(view(R.id.image_redo).isEnabled());
        // The edit button reads Done while the editor is not in read mode.
        assertEquals("Done", bar.getEditText().getText().toString());

        bar.getSaveGroup().performClick();
        view(R.id.image_undo).performClick();
        view(R.id.btn_multi_wrap).performClick();
        bar.getEditText().performClick();
        bar.getCloseImage().performClick();

        assertEquals(List.of("save", "undo", "multi", "edit", "close"), editor.calls);
        // The undo click cleared canUndo, and the bar disabled the button after it.
        assertFalse("nothing left to undo", view(R.id.image_undo).isEnabled());
        assertEquals(5, outside.size());
    }

    @Test
    public void saveClickFollowsUploadState() {
        ProgressBar progress = (ProgressBar) view(R.id.save_upload_progress);
        bar.applySaveState(SaveState.UPLOADING, false);
        bar.setUploadingProgress(40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // The save group's click follows the save state: uploading calls onUploadingClick,
        // dirty-uploading and upload error call onSaveAgain, and normal calls onSave.
        bar.getSaveGroup().performClick();

        bar.applySaveState(SaveState.DERTY_UPLOADING, true);
        bar.getSaveGroup().performClick();
        bar.setSaveState(SaveState.UPLOAD_ERROR);
        // The upload error state hides the progress bar that uploading showed.
        assertEquals(View.GONE, progress.getVisibility());
        bar.getSaveGroup().performClick();
        bar.setSaveState(SaveState.NORMAL);
        bar.getSaveGroup().performClick();

        assertEquals(List.of("uploading", "saveAgain", "saveAgain", "save"), editor.calls);
    }

    @Test
    public void readModeAndReadOnlyDocumentHideEditing() {
        // In read mode with a document that cannot be saved, undo and the save image hide, the
        // save group stays, and the button offers Edit.
        editor.readMode = true;
        editor.canSave = false;
        bar.refreshState();
        assertEquals(View.GONE, view(R.id.image_undo).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.save_group).getVisibility());
        assertEquals(View.GONE, view(R.id.image_save).getVisibility());
        assertEquals("Edit", bar.getEditText().getText().toString());

        // A read-only OtherListener hides the whole save group, even with read mode off.
        bar.setOtherListener(new OtherListener() {
            public AppId getAppId() { return AppId.appID_writer; }
            public boolean isReadOnly() { return true; }
            public String getTitle() { return "a.doc"; }
            public void onMultiDocClick() { }
            public void onClose() { }
        });
        editor.readMode = false;
        bar.refreshState();
        assertEquals(View.GONE, view(R.id.save_group).getVisibility());
        assertEquals(View.GONE, view(R.id.image_undo).getVisibility());

        bar.setVisiblityListener(new VisibilityListener() {
        });
        // With a VisibilityListener set, setVisibility(GONE) leaves the bar visible.
        bar.setVisibility(View.GONE);
        assertEquals("ignored while the owner drives visibility", View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void otherListenerAloneHandlesMultiAndClose() {
        // A second bar with only an OtherListener sends multi and close to it, and its save click
        // records nothing.
        AppTitleBar viewer = new AppTitleBar(bar.getContext());
        final List<String> calls = new ArrayList<>();
        viewer.setOtherListener(new OtherListener() {
            public AppId getAppId() { return AppId.appID_pdf; }
            public boolean isReadOnly() { return false; }
            public String getTitle() { return "a.pdf"; }
            public void onMultiDocClick() { calls.add("multi"); }
            public void onClose() { calls.add("close"); }
        });
        viewer.findViewById(R.id.btn_multi_wrap).performClick();
        viewer.getCloseImage().performClick();
        viewer.getSaveGroup().performClick();
        assertEquals(List.of("multi", "close"), calls);
    }

    @Test
    public void romReadLaunchShowsReadBar() {
        Intent intent = new Intent();
        // These extras mark a rom-read launch. After checkIntent and refreshState, the read bar
        // shows the given title, and its close and edit buttons call the editor.
        intent.putExtra(IntentHelper.EXTRA_ROM_READ, true);
        intent.putExtra(IntentHelper.EXTRA_ROM_READ_TITLE, "Files");
        IntentHelper.checkIntent(intent);
        bar.refreshState();
        assertEquals(View.VISIBLE, view(R.id.rom_read_titlebar).getVisibility());
        assertEquals("Files", bar.<android.widget.TextView>findViewById(R.id.rom_read_title).getText().toString());
        view(R.id.rom_read_close).performClick();
        view(R.id.rom_read_edit).performClick();
        assertEquals(List.of("close", "edit"), editor.calls);

        // An ordinary launch hides the read bar again and removes its close listener.
        IntentHelper.checkIntent(new Intent());
        bar.refreshState();
        assertEquals(View.GONE, view(R.id.rom_read_titlebar).getVisibility());
        assertFalse(view(R.id.rom_read_close).hasOnClickListeners());
    }
}
