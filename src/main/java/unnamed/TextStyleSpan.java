/*
 * Holds the font attributes of one character range (bounds, size, colour, typeface, weight, bold,
 * italic) as an Android CharacterStyle and exposes them through getters. updateDrawState is empty,
 * so attaching the span to text leaves Android's painting unchanged, and the values matter only
 * where something reads them.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class TextStyleSpan extends CharacterStyle {

    /**
     * Range bounds are stored as given, with no check that start precedes end.
     */
    private int start;

    private int end;

    private float textSize;

    private int color;

    private Typeface typeface;

    private int fontWeight;

    private boolean bold;

    private boolean italic;

    public TextStyleSpan(int start, int end, float textSize, int color, Typeface typeface, int fontWeight, boolean bold, boolean italic) {
        this.start = start;
        this.end = end;
        this.textSize = textSize;
        this.color = color;
        this.typeface = typeface;
        this.fontWeight = fontWeight;
        this.bold = bold;
        this.italic = italic;
    }

    @Override
    public void updateDrawState(TextPaint p) {

    }

    public final int getColor() {
        return color;
    }

    public final float getTextSize() {
        return textSize;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final int getFontWeight() {
        return fontWeight;
    }

    public final boolean isBold() {
        return bold;
    }

    public final int getEnd() {
        return end;
    }

    public final int getStart() {
        return start;
    }

    public final Typeface getTypeface() {
        return typeface;
    }

}
