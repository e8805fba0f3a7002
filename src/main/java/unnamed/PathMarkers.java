package unnamed;

import android.graphics.Paint;

/**
 * The arrow heads at the ends of a stroked path.
 */
public final class PathMarkers {
    /** One arrow head: its outline text with the tip at the origin pointing along +x, placed at (x, y) and turned by rotation degrees. */
    public static final class ArrowHead {
        public float x;
        public float y;
        public float rotation;
        public final StringBuffer text = new StringBuffer();
        public Paint paint;
    }

    /**
     * The head of the line's end at (x, y), pointing away from (fromX, fromY); null for an end
     * without an arrow.
     */
    static ArrowHead create(unnamed.ArrowHead end, LineStyle stroke, float x, float y, float fromX, float fromY) {
        if (end == null || end.getType() == 0 || (x == fromX && y == fromY)) {
            return null;
        }
        float lineWidth = Math.max(stroke.getWidth(), 1f);
        float width = end.getWidthAt(lineWidth), length = end.getHeightAt(lineWidth);
        ArrowHead head = new ArrowHead();
        head.x = x;
        head.y = y;
        head.rotation = (float) Math.toDegrees(Math.atan2(y - fromY, x - fromX));
        head.text.append("0 0 m\n").append(-length).append(' ').append(-width / 2).append(" l\n")
                .append(-length).append(' ').append(width / 2).append(" l\nh\n");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorUtil.applyAlpha(stroke.getColor(), 1f - stroke.getTransparency()));
        // Kind 5 is an open arrow, drawn as its outline; the others are solid.
        boolean open = end.getType() == 5;
        paint.setStyle(open ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        head.text.append(open ? "S\n" : "f\n");
        head.paint = paint;
        return head;
    }
}
