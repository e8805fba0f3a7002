package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the balloons of a line (its comment and revision items) in the balloon column beside the
 * page: each a rounded box at the column's x, placed down from the line's offset by the item's
 * place in the line, in pixels at the zoom.
 */
public final class BalloonRenderer {
    private static final int FILL_COLOR = 0xFFFFF2B3;
    private static final int EDGE_COLOR = 0xFFC08A00;
    private final DrawState drawState;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public BalloonRenderer(DrawState drawState) {
        this.drawState = drawState;
    }

    /**
     * visible is the area drawn, in document units; x the column's left edge in pixels. The
     * balloons of the line are those the render pass took for it.
     */
    public void draw(Canvas canvas, Line line, FloatRect visible, float x, float zoom) {
        if (drawState.balloons == null) {
            return;
        }
        float scale = Units.toUnit(zoom);
        for (DrawItem item : drawState.balloons) {
            float top = (drawState.lineOffset + item.y - line.getTop() - visible.top) * scale;
            box.set(x, top, x + item.width * scale, top + item.height * scale);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(FILL_COLOR);
            canvas.drawRoundRect(box, 4.0f, 4.0f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(EDGE_COLOR);
            canvas.drawRoundRect(box, 4.0f, 4.0f, paint);
        }
    }
}
