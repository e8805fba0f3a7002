/*
 * A frame layout that sends each touch event to its listeners before the normal dispatch to its
 * child views. Listeners can only watch: the value returned to the parent comes from the
 * superclass dispatch alone.
 */
package cn.norvavio.moffice.spreadsheet.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** A layer over the window that lets its listeners see every touch before the views under it. */
public class DispatchAllEventView extends FrameLayout {
    public interface Listener {
        void onTouch(MotionEvent event);
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    public DispatchAllEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A listener added twice is called twice for each event.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners run in the order they were added, and they see every event of a gesture (down,
        // moves, up) whether or not a child goes on to handle it.
        for (Listener l : listeners) {
            l.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
