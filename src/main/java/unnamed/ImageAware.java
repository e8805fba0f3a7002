package unnamed;

/**
 * The colour adjustments of a picture: brightness (alpha, -1 to 1), contrast (redBlue, added to
 * 1), grey or retro tone, saturation, and one colour replaced by another.
 */
public interface ImageAware {
    float getAlpha();

    float getRedBlue();

    boolean isRetro();

    boolean isGray();

    boolean isColorReplaceEnabled();

    int getOriginColor();

    int getFinalColor();

    float getSaturation();
}
