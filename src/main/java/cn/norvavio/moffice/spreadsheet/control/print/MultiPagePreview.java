/*
 * Lays the preview pages out in rows of three cells. Each cell is a third of the view's width, and
 * its height is 297/210 of that width. reset sets how many pages to show and clear sets the count
 * to zero; both redraw. Each page's bitmap is fetched from the bridge at draw time, and a tap asks
 * the bridge to enter single-page mode at the tapped index.
 */
package cn.norvavio.moffice.spreadsheet.control.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.PreviewBridge;

/**
 * The pages of the print preview side by side, three to a row; a tap on a page shows it alone.
 */
public class MultiPagePreview extends View {
    private static final int COLUMNS = 3;
    private PreviewBridge bridge;
    private int pageCount;

    public MultiPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewBridge(PreviewBridge bridge) {
        this.bridge = bridge;
    }

    public void reset(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void clear() {
        pageCount = 0;
        invalidate();
    }

    private int cellWidth() {
        return getWidth() / COLUMNS;
    }

    private int cellHeight() {
        return cellWidth() * 297 / 210;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are ignored while the cells have no width, as before layout.
        if (event.getAction() == MotionEvent.ACTION_UP && cellWidth() > 0) {
            // Row times three plus column: at a width of 630 each cell is 210 by 297, so a tap at
            // (250, 400) gives row 1, column 1, index 4.
            int index = (int) (event.getY() / cellHeight()) * COLUMNS + (int) (event.getX() / cellWidth());
            // A tap past the last page, such as on an empty cell of the final row, does nothing.
            if (index < pageCount) {
                bridge.setPreviewMode(true, index);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < pageCount; i++) {
            Bitmap page = bridge.getPreviewBitmap(i);
            if (page != null) {
                int left = (i % COLUMNS) * cellWidth();
                int top = (i / COLUMNS) * cellHeight();
                // An 8-pixel margin on every side keeps pages apart, and the whole bitmap is
                // scaled into what remains of the cell.
                canvas.drawBitmap(page, null, new Rect(left + 8, top + 8, left + cellWidth() - 8, top + cellHeight() - 8), null);
            }
        }
    }
}
