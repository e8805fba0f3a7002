package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.multiactivity.Writer1;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FileOpener;

@RunWith(RobolectricTestRunner.class)
public class WriterTest {
    @Test
    public void aDocumentOpenedFromTheFileListShowsInAWriterSlotWithItsLabels() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "plan.docx");
        file.createNewFile();
        FileOpener.openFileWithTitle(home, file.getPath(), null, false);
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Writer1.class.getName(), open.getComponent().getClassName());

        Writer writer = Robolectric.buildActivity(Writer1.class, open).setup().get();
        assertEquals("plan.docx", writer.getTitleBar().getTitleView().getText().toString());
        assertEquals(Writer1.class.getName(), OfficeApp.getInstance().getLabelRecords().getRecentRecord().getName());
        assertNotNull(writer.getNavigationMenu().drawer);

        // The title bar's document button opens the open-document labels.
        writer.findViewById(cn.norvavio.moffice.R.id.btn_multi_wrap).performClick();
        assertTrue(shadowOf(writer.getApplication()).getLatestPopupWindow().isShowing());

        writer.onBackPressed();
        assertTrue(writer.isFinishing());
    }
}
