package unnamed;

import android.graphics.RectF;

/**
 * A hit box in screen coordinates: where a chart element or label lies.
 */
public class HitRect extends RectF {
}
