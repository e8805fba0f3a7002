package unnamed;

import android.view.View;

/** Hears a drag over its view. */
public interface DragListener {
    boolean onDrag(View view, DragEvent event);
}
