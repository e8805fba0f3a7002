package unnamed;

import android.graphics.Typeface;

/**
 * The face that a run of text is set in, as a draw target's setFont takes it.
 */
public final class LineSet {
    final Typeface typeface;

    LineSet(Typeface typeface) {
        this.typeface = typeface;
    }
}
