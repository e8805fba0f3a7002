package unnamed;

import android.graphics.PointF;

/** A drawer of ink over a slide, which draws only while it is switched on, with the view's pan and zoom. */
public abstract class InkRendererBase {
    final PointF viewOffset = new PointF();
    float viewScale = 1.0f;

    public abstract boolean isActivated();
}
