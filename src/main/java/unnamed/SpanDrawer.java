package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Draws the bullet in front of a laid-out paragraph of a shape, where its layout placed it (the
 * format's x and baseline in the text frame set by setRenderRect): a number or character (kinds 1
 * and 2) as text in the bullet's colour, font and size, a picture bullet (kind 3) as a square of
 * its colour. Mode 2 also draws the caret after the bullet, width being the room it takes.
 */
public final class SpanDrawer {
    private final RectF renderRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setRenderRect(RectF rect) {
        renderRect.set(rect);
    }

    public void drawSpan(Canvas canvas, NumberingFormat format, float width, byte mode) {
        float left = renderRect.left + format.x;
        float baseline = renderRect.top + format.baseline;
        paint.setColor(format.getColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(format.getSize());
        paint.setTypeface(format.getFontName().isEmpty() ? Typeface.DEFAULT : Typeface.create(format.getFontName(), Typeface.NORMAL));
        canvas.drawText(format.getBulletText(), left, baseline, paint);
        if (mode == 2) {
            paint.setStrokeWidth(1f);
            canvas.drawLine(left + width, baseline - format.getSize(), left + width, baseline, paint);
        }
    }

    public void drawSpan(Canvas canvas, NumberingFormat format, float width) {
        float side = Math.min(width, format.getSize());
        float left = renderRect.left + format.x;
        float baseline = renderRect.top + format.baseline;
        paint.setColor(format.getColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, baseline - side, left + side, baseline, paint);
    }
}
