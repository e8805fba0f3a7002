package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

/** Paints the highlight behind a paragraph's text over the rectangles of its lines. */
public class HighlightDrawer {
    private final Paint paint = new Paint();

    public HighlightDrawer(int color) {
        paint.setColor(color);
    }

    public void draw(Canvas canvas, List<RectF> lineRects) {
        if (lineRects == null) return;
        for (RectF rect : lineRects) canvas.drawRect(rect, paint);
    }
}
