package unnamed;

/**
 * One edge of a border around a paragraph, a cell tile or a picture tile: its line style (0 none,
 * 1 single, 3 double, the others dashed, dotted and multi-line kinds, 20 and 21 the 3-D ones), its
 * colour and its width in points. The diagonal fills of a cell are tiles too.
 */
public class Tile {
    int style;
    int color = 0xff000000;
    float width;

    public Tile(int style, int color, float width) {
        this.style = style;
        this.color = color;
        this.width = width;
    }

    public final int getStyle() {
        return style;
    }

    public final int getColor() {
        return color;
    }

    public final float getWidth() {
        return width;
    }

    /** An edge with a line style draws; style 0 and 0xffff (none) do not. */
    public final boolean isVisible() {
        return style != 0 && style != 0xffff;
    }
}
