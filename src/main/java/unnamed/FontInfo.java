package unnamed;

import android.graphics.Typeface;

/**
 * A font family of the font store, regular or bold; createLayout gives its face in a style
 * (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC) to draw text with.
 */
public final class FontInfo {
    final Typeface typeface;

    FontInfo(Typeface typeface) {
        this.typeface = typeface;
    }

    public LineSet createLayout(int style) {
        return new LineSet(Typeface.create(typeface, typeface.getStyle() | style));
    }
}
