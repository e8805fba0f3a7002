package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/** The laid-out text of one shape: built from the shape's text box, then cleared and destroyed. */
public interface TextLayout2 {
    /** Lays the box's lines out in width x height less the box's padding. */
    void layout(TextBoxAttributes attrs, float width, float height, boolean adjustWidth);

    /** Lays a shape's text out in width x height. */
    void performLayout(TextLayoutResult text, float width, float height, boolean refreshDisplay);

    /** Draws the laid-out lines, the frame's top left at the canvas origin. */
    void draw(Canvas canvas);

    /** The text that is laid out. */
    TextLayoutResult getResult();

    /** 1 once the text is laid out. */
    int getStatus();

    void clear();

    void destroy();

    int getIndex();

    /** The area the text is laid out in. */
    RectF getBounds();
}
