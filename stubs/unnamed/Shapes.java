// Stand-in for the vector picture engine's drawing of parsed elements (the engine isn't rebuilt;
// see VectorParser): draws the elements that are android Drawables, in order.
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.List;

public class Shapes {
    private List<Object> elements;

    public Shapes(List<Object> elements, List<Object> styles) {
        this.elements = elements;
    }

    public void draw(Canvas canvas) {
        for (Object element : elements) {
            if (element instanceof Drawable) {
                ((Drawable) element).draw(canvas);
            }
        }
    }

    public void destroy() {
        elements = null;
    }
}
