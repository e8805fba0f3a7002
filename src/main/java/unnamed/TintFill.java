package unnamed;

/**
 * A pattern fill: a picture of the pattern (one of the preset patterns, numbered from 1) drawn in
 * the foreground colour over the background colour; its tint level says how strongly the picture
 * takes the foreground colour.
 */
public class TintFill extends BitmapFill {
    @Override
    public final int getType() {
        return 1;
    }

    public final int getPatternIndex() {
        return this.attributes.getInt(1, 0);
    }

    public final int getColor() {
        return this.attributes.getInt(2, 0xFF000000);
    }

    /** 0 is opaque, 1 fully transparent. */
    public final float getTransparency() {
        return this.attributes.getFloat(3, 0.0f);
    }

    public final int getBackgroundColor() {
        return this.attributes.getInt(4, 0xFFFFFFFF);
    }

    public final float getBackgroundTransparency() {
        return this.attributes.getFloat(5, 0.0f);
    }

    /** 0..255: how far the picture's pixels are moved toward the foreground colour. */
    public final int getTintLevel() {
        return this.attributes.getInt(6, 255);
    }
}
