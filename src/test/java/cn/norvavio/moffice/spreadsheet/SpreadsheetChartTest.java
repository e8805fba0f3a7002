/*
 * Builds a small xlsx package by hand, opens it into a Spreadsheet1 activity and checks both the
 * pixels of the sheet's drawing layer and what taps on the chart select. The drawing part anchors
 * a chart from column 0, row 0 to column 2, row 6, and a filled rectangle shape from column 3, row
 * 0 to column 4, row 2. The chart part holds one bar series whose name and categories are cached
 * but whose values only reference cells. Pixel positions come from the activity's viewport
 * metrics, so the checks follow the real column widths and row heights rather than fixed
 * coordinates. Selection state is read back from the activity's selectedChart and chartInteraction
 * fields after each tap.
 */
package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.ChartContext;
import unnamed.FileOpener;
import unnamed.HitType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadsheetChartTest {
    /**
     * Writes one entry holding the XML as UTF-8 bytes; each entry is closed before the next
     * putNextEntry, so the parts stay separate in the archive.
     */
    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes("UTF-8"));
        zip.closeEntry();
    }

    /**
     * A down and an up at the same point with zero times and no move in between, which the view
     * receives as a single tap.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aWorkbooksChartAndShapeAreDrawnOverTheirAnchorCellsAndATapSelectsTheChartAndItsAxis() throws Exception {
        // The try-with-resources closes the ZipOutputStream, which finishes the archive before
        // FileOpener reads the file.
        File file = new File(OfficeApp.getInstance().getFilesDir(), "sales.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"Sales\" sheetId=\"1\"/></sheets></workbook>");
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet><dimension ref=\"A1:B3\"/></worksheet>");
            // Both anchors have zero offsets, so each drawing's corners fall exactly on grid
            // lines. The second anchor's shape is a rect preset filled with 00FF00 and carries the
            // text "Up".
            put(zip, "xl/drawings/drawing1.xml", "<xdr:wsDr><xdr:twoCellAnchor><xdr:from><xdr:col>0</xdr:col><xdr:colOff>0</xdr:colOff>"
                    + "<xdr:row>0</xdr:row><xdr:rowOff>0</xdr:rowOff></xdr:from><xdr:to><xdr:col>2</xdr:col><xdr:colOff>0</xdr:colOff>"
                    + "<xdr:row>6</xdr:row><xdr:rowOff>0</xdr:rowOff></xdr:to><xdr:graphicFrame><c:chart r:id=\"rId1\"/>"
                    + "</xdr:graphicFrame></xdr:twoCellAnchor><xdr:twoCellAnchor><xdr:from><xdr:col>3</xdr:col><xdr:colOff>0</xdr:colOff>"
                    + "<xdr:row>0</xdr:row><xdr:rowOff>0</xdr:rowOff></xdr:from><xdr:to><xdr:col>4</xdr:col><xdr:colOff>0</xdr:colOff>"
                    + "<xdr:row>2</xdr:row><xdr:rowOff>0</xdr:rowOff></xdr:to><xdr:sp><xdr:spPr><a:prstGeom prst=\"rect\"/>"
                    + "<a:solidFill><a:srgbClr val=\"00FF00\"/></a:solidFill></xdr:spPr><xdr:txBody><a:p><a:r><a:t>Up</a:t></a:r></a:p>"
                    + "</xdr:txBody></xdr:sp></xdr:twoCellAnchor></xdr:wsDr>");
            // The series name is cached as North and the categories as Q1 and Q2 for A2:A3. The
            // values point at B2:B3 with no numeric cache.
            put(zip, "xl/charts/chart1.xml", "<c:chartSpace><c:chart><c:plotArea><c:barChart><c:ser>"
                    + "<c:tx><c:strRef><c:f>Sales!$B$1</c:f><c:strCache><c:pt idx=\"0\"><c:v>North</c:v></c:pt></c:strCache></c:strRef></c:tx>"
                    + "<c:cat><c:strRef><c:f>Sales!$A$2:$A$3</c:f><c:strCache><c:pt idx=\"0\"><c:v>Q1</c:v></c:pt>"
                    + "<c:pt idx=\"1\"><c:v>Q2</c:v></c:pt></c:strCache></c:strRef></c:cat>"
                    + "<c:val><c:numRef><c:f>Sales!$B$2:$B$3</c:f></c:numRef></c:val></c:ser></c:barChart></c:plotArea>"
                    + "<c:legend></c:legend></c:chart></c:chartSpace>");
        }
        // Robolectric records the intent that openFileWithTitle starts instead of launching it, so
        // it is read back and used to build the Spreadsheet1 activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Spreadsheet sheet = Robolectric.buildActivity(Spreadsheet1.class, intent).setup().get();

        // A new ARGB_8888 bitmap starts fully transparent, which is why pixels outside every
        // drawing read as 0.
        Bitmap layer = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        sheet.findViewById(R.id.ss_sheets).getForeground().draw(new Canvas(layer));
        unnamed.ViewportMetrics cells = sheet.viewport();
        // With zero offsets, the left edge of column 2 and the top edge of row 6 are the chart's
        // bottom-right corner.
        int right = cells.getColumnX(2);
        int bottom = cells.getRowY(6);
        // The chart fills columns A-B, rows 1-6: a white chart with its names in black.
        assertEquals(0xFFFFFFFF, layer.getPixel(2, 2));
        // Two pixels inside that corner are still white. Two pixels past the right edge, or past
        // the bottom edge, nothing was drawn.
        assertEquals(0xFFFFFFFF, layer.getPixel(right - 2, bottom - 2));
        assertEquals(0, layer.getPixel(right + 2, 2));
        assertEquals(0, layer.getPixel(2, bottom + 2));
        // The green box with its text is drawn over D1:D2.
        assertEquals(0xFF00FF00, layer.getPixel(cells.getColumnX(4) - 3, cells.getRowY(2) - 3));
        // Counts opaque black pixels across the lower half of the chart's box. Any count above
        // zero passes, so the check doesn't depend on where the text lands exactly.
        int black = 0;
        for (int x = 0; x < right; x++)
            for (int y = bottom / 2; y < bottom; y++)
                black += layer.getPixel(x, y) == 0xFF000000 ? 1 : 0;
        assertTrue(black > 0);

        // A tap on the chart selects it, outlining its categories (A2:A3) in purple; a tap on its
        // category names selects the category axis.
        View area = sheet.findViewById(R.id.ss_sheets);
        // (5,5) lies inside the chart, which starts at the sheet's top-left corner.
        tap(area, 5, 5);
        // After the first tap, the hit tester's state is cast to ChartContext. Its category bounds
        // give the rectangle of the category names, and the next tap goes to that rectangle's
        // centre.
        RectF axis = ((ChartContext) sheet.selectedChart.getChart().getHitTester().getState()).getCategoryBounds();
        tap(area, axis.centerX(), axis.centerY());
        // The router's target after the second tap must have type HitType.SERIES.
        assertEquals(HitType.SERIES, sheet.chartInteraction.getChartContext().getRouter().createTarget().getTargetType());
        // The layer is cleared back to transparent so the redraw shows only the state after the
        // taps.
        layer.eraseColor(0);
        area.getForeground().draw(new Canvas(layer));
        // x = 0 at the top edge of row index 2 lies on the left side of the outline around A2:A3,
        // which covers row indices 1 and 2.
        assertEquals(-4491521, layer.getPixel(0, cells.getRowY(2)));
        // Twenty pixels beyond the chart's bottom-right corner is below row 6, so it misses both
        // the chart and the shape (which ends at row 2), and the tap clears selectedChart.
        tap(area, right + 20, bottom + 20);
        assertEquals(null, sheet.selectedChart);
    }
}
