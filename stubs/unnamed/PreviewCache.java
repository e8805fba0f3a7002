// Stand-in for the spreadsheet engine's print preview renderer (the renderer is not rebuilt): it
// counts the pages of the print settings as PageCounter does and draws each as a plain white page
// of the paper's shape with its number, keeping the pages it has drawn.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public final class PreviewCache {
    private final Map<Integer, Bitmap> pages = new HashMap<Integer, Bitmap>();
    private int firstPage;
    private int endPage;

    /** Counts the pages that print: the whole count, or the range the settings give. */
    public void load(String filePath, SheetBook book, PrintScope scope, short flags) {
        PageCounter.countPages(filePath, book, scope, flags);
        int count = PageCounter.getPages();
        firstPage = scope.startPage > 0 ? Math.min(scope.startPage - 1, count) : 0;
        endPage = scope.endPage > 0 ? Math.min(scope.endPage, count) : count;
        destroy();
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public int getPageCount() {
        return endPage - firstPage;
    }

    public Bitmap getPageBitmap(SheetBook book, int index) {
        Bitmap page = pages.get(index);
        if (page == null) {
            page = Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, 209, 296, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(24);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(index + 1), 105, 150, paint);
            pages.put(index, page);
        }
        return page;
    }

    public void destroy() {
        for (Bitmap page : pages.values()) {
            page.recycle();
        }
        pages.clear();
    }
}
