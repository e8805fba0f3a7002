/*
 * Opens a two-line numbered plain-text file in a Writer1 activity and opens the edit-actions
 * dialog from the edit button. It then checks that the continue-numbering entry appears exactly
 * once and is disabled.
 */
package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.multiactivity.Writer1;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WriterBulletsTest {
    @Test
    public void continuingTheNumberingIsOfferedButOffWhileTheSelectionIsInNoList() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "list.txt");
        Files.write(file.toPath(), "1. first\n2. second".getBytes());
        // The FILEPATH extra hands the file straight to the activity without a file opener, and
        // setup() takes the activity through create, start and resume before the edit button is
        // clicked.
        Writer writer = Robolectric.buildActivity(Writer1.class, new Intent().putExtra("FILEPATH", file.getPath())).setup().get();

        writer.findViewById(R.id.btn_edit).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The dialog's views are searched by the localized label from the string resource rather
        // than by a view id. Exactly one match must exist before its enabled state is read.
        actions.getWindow().getDecorView().findViewsWithText(found, writer.getString(R.string.writer_bullets_continue), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The engine's list formatting stands in with paragraphs in no list, so there is none to continue.
        assertFalse(found.get(0).isEnabled());
    }
}
