package unnamed;

/**
 * Colour helpers used during line drawing to pick a text colour
 * and to judge colour brightness.
 */
public final class ColorUtil2 {

    /**
     * Determines if the colour is "dark" (requiring light text) or
     * bright (requiring dark text). Uses the weighted sum
     * (5*R + 10*G + B) and compares it against a threshold of 1033.
     * @param retValue the sRGB int colour
     */
    static final boolean isDark(int retValue) {

        int red = (retValue >> 16) & 255;
        int green = (retValue >> 8) & 255;
        int blue = retValue & 255;

        // The sum ranges from 0 to 4080. Grey 0x404040 gives 64×16 = 1024, which counts as dark.
        final int i = red * 5 + green * 10 + blue;
        return i <= 1033;
    }

    /**
     * Calculates a grayscale intensity value for the given colour.
     * The algorithm uses weighted R/G/B channels
     * (38*R + 75*G + 15*B) >> 7, which approximates perceptual
     * brightness.
     * @param retValue the sRGB int colour
     * @return a value in range ~0-255
     */
    public static final int luminance(int retValue) {

        int red = (retValue >> 16) & 255;
        int green = (retValue >> 8) & 255;
        int blue = retValue & 255;
        // The weights add up to 128, so white gives exactly 255. Alpha is masked off and ignored.
        return (red * 38 + green * 75 + blue * 15) >> 7; // divide by 128
    }
}
