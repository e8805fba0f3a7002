package unnamed;

import android.text.style.ForegroundColorSpan;

/** Marks a cell reference or a defined name in a formula, in the colour references show in. */
public final class ReferenceSpan extends ForegroundColorSpan {
    public ReferenceSpan(int color) {
        super(color);
    }
}
