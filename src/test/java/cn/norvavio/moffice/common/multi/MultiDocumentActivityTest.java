/*
 * Runs MultiDocumentActivity through Doc, a minimal Writer-type subclass that Robolectric opens
 * with a file path and a document-manager flag in its intent. The tests check that resumed windows
 * write label records kept app-wide in OfficeApp, where all windows are counted and the recent one
 * is tracked; that a stop broadcast closes a window only when it names this process's pid; and
 * where the back key leads depending on how the window was opened and on a pending close ad.
 */
package cn.norvavio.moffice.common.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.common.ServerParamsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MultiDocumentActivityTest {
    /** A document window as the editors make one. */
    public static class Doc extends MultiDocumentActivity {
        @Override
        public String getActivityName() {
            return "Doc";
        }

        @Override
        public LabelRecord.ActivityType getActivityType() {
            return LabelRecord.ActivityType.WRITER;
        }

        @Override
        public String getFilePath() {
            // The path comes from the intent, so each Doc made by open() reports its own file.
            return getIntent().getStringExtra("path");
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onCloseActivity() {
            finish();
        }
    }

    @Before
    public void grantStorage() {
        // Storage write permission is granted before each test, ahead of any activity being set
        // up.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static ActivityController<Doc> open(String path, boolean fromDocumentManager) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Doc.class);
        intent.putExtra("path", path);
        intent.putExtra("FLAG_FROMDOCUMENTMANAGER", fromDocumentManager);
        // setup() carries the activity through create and start up to resumed and visible before
        // it is returned.
        return Robolectric.buildActivity(Doc.class, intent).setup();
    }

    @Test
    public void resumedWindowsSaveTheirRecordAndANewIntentMakesItRecentAgain() {
        ActivityController<Doc> a = open("/sdcard/a.doc", false);
        open("/sdcard/b.doc", false);
        // The count is read from a but covers both windows, as the records are held app-wide.
        assertEquals(2, a.get().getRecordCount());
        LabelRecord recent = OfficeApp.getInstance().getLabelRecords().getRecentRecord();
        assertEquals("/sdcard/b.doc", recent.filePath);
        assertEquals(Process.myPid(), recent.getPid());
        assertEquals(LabelRecord.ActivityType.WRITER, recent.type);

        a.get().getController().setEditMode(LabelRecord.EditMode.MODIFIED);
        // Resending a's own intent after it is marked modified makes its record the recent one
        // again, now carrying the new edit mode.
        a.newIntent(a.get().getIntent());
        recent = OfficeApp.getInstance().getLabelRecords().getRecentRecord();
        assertEquals("/sdcard/a.doc", recent.filePath);
        assertEquals(LabelRecord.EditMode.MODIFIED, recent.editMode);

        a.get().getController().closeDocument();
        assertTrue(a.get().isFinishing());
        // Closing removes a's record, leaving only b's.
        assertEquals(1, a.get().getRecordCount());
    }

    @Test
    public void stopBroadcastClosesOnlyTheWindowOfThatProcess() {
        Doc doc = open("/sdcard/a.doc", false).visible().get();
        // A pid one above this process's names some other process, so this window must stay open.
        Intent other = new Intent("cn.norvavio.moffice.stop").putExtra("kill_activity_pid", Process.myPid() + 1);
        RuntimeEnvironment.getApplication().sendBroadcast(other);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(doc.isFinishing());

        Intent stop = new Intent("cn.norvavio.moffice.stop").putExtra("kill_activity_pid", Process.myPid());
        RuntimeEnvironment.getApplication().sendBroadcast(stop);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(doc.isFinishing());
        // For its own pid the window finishes and the process is killed, which ShadowProcess
        // records instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backGoesHomeFromTheDocumentManagerOrThroughTheCloseAd() {
        Doc doc = open("/sdcard/a.doc", true).get();
        // Opened from the document manager, back starts StartPublicActivity with a bundle carrying
        // the file path.
        doc.handleBackPressed();
        Intent home = Shadows.shadowOf(doc).getNextStartedActivity();
        assertEquals(StartPublicActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("/sdcard/a.doc", home.getBundleExtra("START_HOME_BUNDLE").getString("MULTIDOC_FLAG_FILEPATH"));

        Doc other = open("/sdcard/b.doc", false).get();
        other.handleBackPressed();
        // Opened otherwise, back starts nothing; with a close ad pending but the closebutton
        // switch off it still starts nothing.
        assertNull(Shadows.shadowOf(other).getNextStartedActivity());
        other.setCloseAdPending();
        ServerParamsUtil.setParams("closebutton", "{\"result\":0,\"status\":\"off\"}");
        other.handleBackPressed();
        assertNull(Shadows.shadowOf(other).getNextStartedActivity());
        other.setCloseAdPending();
        // Only with a close ad pending and the switch on does back lead to StartPublicActivity.
        ServerParamsUtil.setParams("closebutton", "{\"result\":0,\"status\":\"on\"}");
        other.handleBackPressed();
        assertEquals(StartPublicActivity.class.getName(),
                Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
