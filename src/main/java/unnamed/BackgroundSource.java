package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * What a slide of the transition preview shows behind or instead of itself: type 0 lets the slide
 * draw itself; type 1 (a hidden slide) covers the whole view with one colour.
 */
public final class BackgroundSource {
    private final int type;
    private final int color;

    public BackgroundSource(int type, int color) {
        this.type = type;
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void draw(Canvas canvas, Rect bounds) {
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(bounds, paint);
    }
}
