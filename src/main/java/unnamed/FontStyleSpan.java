package unnamed;

import android.text.style.StyleSpan;

/** Bold and italic of a run (Typeface style bits), synthesized when the font has no such face. */
public class FontStyleSpan extends StyleSpan {
    public FontStyleSpan(int style) {
        super(style);
    }
}
