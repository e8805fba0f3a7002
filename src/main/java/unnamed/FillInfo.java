package unnamed;

import android.graphics.Bitmap;

/**
 * The fill of a text run's glyphs: none, a colour, a picture, a gradient or a preset pattern.
 */
public class FillInfo {
    public enum FillType { NONE, COLORFILL, BLIPFILL, GRADFILL, PATTERNFILL }

    /** A picture with its opacity, 0 to 1. */
    public static class Blip {
        public Bitmap bitmap;
        public double alpha = 1.0;
        /** The picture's relationship id, and whether it is tiled or stretched over the box. */
        public String relId = "";
        public boolean tile;
        public boolean stretch;
    }

    /** A preset pattern (its id) in a foreground colour over a background colour. */
    public static class Pattern {
        public int presetId;
        public int foregroundColor;
        public int bgColor;
    }

    public FillType type = FillType.COLORFILL;
    public int color;
    public Blip blipFill;
    public GradientFill gradientFill;
    public Pattern patternFill;

    public void setGradient(GradientFill gradient) {
        type = FillType.GRADFILL;
        gradientFill = gradient;
    }

    /** A picture with its opacity (0 to 1), stretched over the box (mode 1) or tiled. */
    public void setBitmap(Bitmap bitmap, double alpha, int mode) {
        type = FillType.BLIPFILL;
        blipFill = new Blip();
        blipFill.bitmap = bitmap;
        blipFill.alpha = alpha;
        blipFill.stretch = mode == 1;
        blipFill.tile = mode != 1;
    }
}
