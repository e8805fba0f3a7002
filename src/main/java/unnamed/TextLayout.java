package unnamed;

import android.graphics.Typeface;

/**
 * A font face of a family in one style: its name and the typeface that draws it.
 */
public class TextLayout {
    private final String font;
    private final Typeface typeface;

    public TextLayout(String font, Typeface typeface) {
        this.font = font;
        this.typeface = typeface;
    }

    public Object getNativeTypeface() {
        return typeface;
    }

    public String getFont() {
        return font;
    }
}
