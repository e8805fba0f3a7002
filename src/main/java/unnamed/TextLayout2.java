package unnamed;

import android.graphics.RectF;

/** The laid-out text of one shape: built from the shape's text box, then cleared and destroyed. */
public interface TextLayout2 {
    /** Lays the box's lines out in width x height less the box's padding. */
    void layout(TextBoxAttributes attrs, float width, float height, boolean adjustWidth);

    void clear();

    void destroy();

    int getIndex();

    /** The area the text is laid out in. */
    RectF getBounds();
}
