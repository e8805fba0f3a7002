package unnamed;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A part of the writer's editor that takes touches and keys while it is on (the caret mode, the
 * selection handles). The editor view hands each event to the parts that are on; a part that
 * takes no event of a kind leaves the default, which passes it on.
 */
public abstract class BaseHandler extends ActivatableComponent {
    protected BaseHandler(int id) {
        super(id);
    }

    /** The editor's parts, which this one is registered with. */
    protected final ComponentRegistry getRegistry() {
        return registry;
    }

    /** Draws over the document: the handles, a guide. */
    public void drawOverlay(Canvas canvas, boolean webMode, boolean dualView, boolean showGuides) {
    }

    /** A gesture that starts on the document's text (a long press) while no part holds the touch. */
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    public boolean onTouchInput(MotionEvent event, HitResult hitResult) {
        return false;
    }

    /** A tap on the document, with what it hit. */
    public boolean onTouchInputAlt(HitResult hitResult, MotionEvent event) {
        return false;
    }

    /** A double tap on the document, with what it hit. */
    public boolean onHoverInput(MotionEvent event, HitResult hitResult) {
        return false;
    }

    public void onEditStateChanged() {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /** Every touch while the part is on, before the document takes it. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
