package unnamed;

/**
 * The outline of a shape's text, as its attributes set it, and the text range it is drawn over.
 * presentMask tells which values are set: 1 width, 2 colour, 4 mode, 8 flagA, 16 flagB, 32 label.
 */
public class StrokeState implements TextStyle2 {
    public float width;
    public int color;
    public byte mode;
    public boolean flagA;
    public boolean flagB;
    public String label = "";
    public int presentMask;
    public int startLine;
    public int startChar;
    public int endLine;
    public int endChar;

    public final void setColor(int color) {
        this.color = color;
        presentMask |= 2;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
        presentMask |= 4;
    }

    /** Clears every value; the text range stays. */
    public final void reset() {
        width = 0f;
        color = 0;
        mode = 0;
        flagA = false;
        flagB = false;
        label = "";
        presentMask = 0;
    }

    // As the text style that an element layer draws its text with (ElementLayer.anchor): width is
    // the font size, flagA bold, flagB italic.
    @Override
    public short getLevel() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return presentMask != 0;
    }

    @Override
    public int getSpacing() {
        return 0;
    }

    @Override
    public int getAlignment() {
        return 0;
    }

    @Override
    public int getFontSize() {
        return Math.round(width);
    }

    @Override
    public int getIndent() {
        return 0;
    }

    @Override
    public float getScale() {
        return 1f;
    }

    @Override
    public int getStyleId() {
        return 0;
    }

    @Override
    public boolean isBold() {
        return flagA;
    }

    @Override
    public boolean isDirty() {
        return presentMask != 0;
    }

    @Override
    public boolean isItalic() {
        return flagB;
    }
}
