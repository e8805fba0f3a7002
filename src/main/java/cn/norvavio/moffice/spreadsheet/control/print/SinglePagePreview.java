/*
 * Shows one preview bitmap, scaled to fit and centred. turnPage asks the bridge for the next or
 * previous page, keeps it when one comes back and marks the view ready, while clear drops the
 * page. Drawing needs the ready flag and a bitmap that is present and not recycled.
 */
package cn.norvavio.moffice.spreadsheet.control.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PreviewBridge;

/** One page of the print preview, fitted to the view; it turns a page at a time. */
public class SinglePagePreview extends View {
    private PreviewBridge bridge;
    private Bitmap page;
    private boolean ready;

    public SinglePagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewBridge(PreviewBridge bridge) {
        this.bridge = bridge;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Shows the next (forward) or previous page; false when there is none. */
    public boolean turnPage(boolean forward) {
        Bitmap next = forward ? bridge.getNextPreview() : bridge.getPreviousPreview();
        // With no page to turn to, the current page stays on screen and the caller gets false.
        if (next == null) {
            return false;
        }
        page = next;
        ready = true;
        invalidate();
        return true;
    }

    public void clear() {
        page = null;
        ready = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ready && page != null && !page.isRecycled()) {
            // The smaller ratio fits the page without cropping: a 600 by 800 page in a 300 by 600
            // view scales by 0.5 to 300 by 400 and is drawn 100 pixels from the top.
            float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
            int w = (int) (page.getWidth() * scale);
            int h = (int) (page.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(page, null, new Rect(left, top, left + w, top + h), null);
        }
    }
}
