package unnamed;

import android.graphics.PorterDuff;

/**
 * How a recoloured element's bitmap is blended onto the page: normally over it, or keeping the
 * darker of the two colours.
 */
public final class BlendPainter {
    PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;

    public boolean isDarken() {
        return mode == PorterDuff.Mode.DARKEN;
    }
}
