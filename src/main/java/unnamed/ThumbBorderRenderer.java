package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the frame of a slide thumbnail: thin grey, thick orange for the current slide, red for a
 * highlighted one, with the slide's number under its top left corner.
 */
public final class ThumbBorderRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1.0f;
    private boolean active;
    private boolean highlighted;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void drawBorder(Canvas canvas, int width, int height) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((this.active ? 3 : 1) * this.scale);
        this.paint.setColor(this.highlighted ? Color.RED : this.active ? Color.rgb(0xE0, 0x60, 0x10) : Color.GRAY);
        canvas.drawRect(0, 0, width, height, this.paint);
    }

    public void drawNumberedBorder(Canvas canvas, int number, int width, int height) {
        drawBorder(canvas, width, height);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.DKGRAY);
        this.paint.setTextSize(12 * this.scale);
        canvas.drawText(String.valueOf(number), 4 * this.scale, 14 * this.scale, this.paint);
    }
}
