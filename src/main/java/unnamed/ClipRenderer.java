/*
 * Builds one path from the node's text, measures its outline, then stretches it unevenly so the
 * outline fills the node's width and height before painting it on the render state's canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws a text-effect element of the vector-element tree: its text stretched to fill its box, in
 * its fill's colour (black without one).
 */
public final class ClipRenderer extends NodeRenderer {
    @Override
    public void drawChildren() {
        TreeNode node = renderState.getCurrentNode();
        Canvas canvas = renderState.getCanvas();
        if (node == null || node.getElement() == null || canvas == null) return;
        // Lines are joined with one space between them, so lines "A" and "B" draw as "A B" on one
        // row.
        StringBuilder text = new StringBuilder();
        for (TextParagraph line : node.getElement().getTextInfo().getLines()) {
            if (text.length() > 0) text.append(' ');
            text.append(line.text);
        }
        if (text.length() == 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This size only sets how fine the outline is; the stretch below decides the drawn size.
        paint.setTextSize(100f);
        FillPaint fill = node.getElement() instanceof Element ? ((Element) node.getElement()).getFillPaint() : null;
        // Setting the top alpha byte makes the fill's colour opaque.
        paint.setColor(fill == null ? 0xFF000000 : 0xFF000000 | fill.getColor());
        Path path = new Path();
        paint.getTextPath(text.toString(), 0, text.length(), 0, 0, path);
        RectF textBounds = new RectF();
        path.computeBounds(textBounds, true);
        // An outline with no area, as from text of only spaces, is not drawn.
        if (textBounds.isEmpty()) return;
        FloatRect box = node.getBounds();
        Matrix stretch = new Matrix();
        stretch.setRectToRect(textBounds, new RectF(0, 0, box.width(), box.height()), Matrix.ScaleToFit.FILL);
        path.transform(stretch);
        canvas.drawPath(path, paint);
    }
}
