package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws a text-effect shape (display flags 136..175, or a clip and border that both say so): the
 * node's text, its label, stretched to fill the box, in its fill's colour (black without one).
 */
public final class OverrideRenderer extends ShapeRenderer6 {
    @Override
    public void renderShape(ShapeNode node) {
        ViewNode2 props = node.getShapeProps();
        String text = props == null ? null : props.getLabel();
        Canvas canvas = state.getCanvas();
        if (text == null || text.isEmpty() || canvas == null) return;
        FloatRect box = node.getBounds();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(100f);
        ShapeElement2 fill = props.getActiveMarker();
        paint.setColor(fill == null ? 0xFF000000 : 0xFF000000 | ShapeElement2.colorOf(fill));
        Path path = new Path();
        paint.getTextPath(text, 0, text.length(), 0, 0, path);
        RectF textBounds = new RectF();
        path.computeBounds(textBounds, true);
        if (textBounds.isEmpty()) return;
        Matrix stretch = new Matrix();
        stretch.setRectToRect(textBounds, new RectF(0, 0, box.width(), box.height()), Matrix.ScaleToFit.FILL);
        path.transform(stretch);
        canvas.drawPath(path, paint);
    }
}
