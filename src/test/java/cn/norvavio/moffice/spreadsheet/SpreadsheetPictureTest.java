/*
 * Writes PNG files into the public Pictures directory, then inserts them through the
 * ss_menu_picture item by clicking the first entry of the picker dialog's list. The first test
 * checks three things: the copy in the app's temp directory, the ss_sheets text, and pixels of the
 * sheet's drawing layer. The second builds two spreadsheet activities, Spreadsheet1 and
 * Spreadsheet2, and destroys the first. It then checks that editing, the tab bar and picture
 * insert still work in the second. Both tests idle the main looper after inserting, so posted work
 * finishes before the asserts.
 */
package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import unnamed.FileOpener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadsheetPictureTest {
    /**
     * Depth-first search that returns the first ListView under the view, or null.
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

    /**
     * Writes a one-line CSV under the given name and returns the intent recorded when FileOpener
     * opens it.
     */
    private static Intent openIntent(String name) throws Exception {
        File file = new File(OfficeApp.getInstance().getFilesDir(), name);
        try (FileWriter out = new FileWriter(file)) {
            out.write("Plan\n");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aPickedPictureIsCopiedToTheTempFolderAndPutOnTheSheet() throws Exception {
        // Write-storage permission is granted before the Pictures directory is written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // An opaque red 40 by 30 image, so its own size can be checked on the layer.
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "chart.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File file = new File(OfficeApp.getInstance().getFilesDir(), "plan.csv");
        try (FileWriter out = new FileWriter(file)) {
            out.write("Plan\n");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Spreadsheet sheet = Robolectric.buildActivity(Spreadsheet1.class, intent).setup().get();

        assertTrue(shadowOf(sheet).clickMenuItem(R.id.ss_menu_picture));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks position 0 of the first list found in the picker dialog's window.
        findList(dialog.getWindow().getDecorView()).performItemClick(null, 0, 0);
        // Runs the main looper's posted work, which the asserts below rely on having finished.
        ShadowLooper.idleMainLooper();
        // The picked file is copied under its own name into the app's temp directory.
        assertTrue(new File(OfficeApp.getInstance().getPathStorage().getTempDirectory(), "chart.png").exists());
        assertTrue(((TextView) sheet.findViewById(R.id.ss_sheets)).getText().toString().endsWith("chart.png"));
        // The sheet's drawing layer draws it at its own size from the active cell, A1.
        Bitmap layer = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        sheet.findViewById(R.id.ss_sheets).getForeground().draw(new Canvas(layer));
        // From A1 at the layer's origin, (38,28) lies inside the 40 by 30 picture. (45,5) is past
        // its right edge and (5,35) below its bottom, so both stay transparent.
        assertEquals(0xFFFF0000, layer.getPixel(38, 28));
        assertEquals(0, layer.getPixel(45, 5));
        assertEquals(0, layer.getPixel(5, 35));
    }

    @Test
    public void closingAnotherSpreadsheetWindowLeavesThisWindowsTabsAndPictureInsertWorking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "logo.png"))) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first controller is kept so its activity can be destroyed while the second stays
        // open.
        ActivityController<Spreadsheet1> first = Robolectric.buildActivity(Spreadsheet1.class, openIntent("a.csv")).setup();
        Spreadsheet second = Robolectric.buildActivity(Spreadsheet2.class, openIntent("b.csv")).setup().get();
        first.destroy();

        // A cell edited and cancelled in the window left open brings its tab bar back.
        second.findViewById(R.id.et_backboard_view).performClick();
        assertEquals(View.GONE, second.findViewById(R.id.ss_tabs_host).getVisibility());
        ((ViewGroup) second.findViewById(R.id.et_digit_keyboard)).findViewWithTag(-3).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ss_tabs_host).getVisibility());
        assertTrue(shadowOf(second).clickMenuItem(R.id.ss_menu_picture));
        // Inserts a picture in the remaining window, the same way as in the first test.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) second.findViewById(R.id.ss_sheets)).getText().toString().endsWith("logo.png"));
    }
}
