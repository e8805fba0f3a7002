package unnamed;

/**
 * The glow of a view node (key 232).
 */
public class ClipSpec extends AttributedNode {
    /** How the reflection is mirrored (key 233): 0 about the shape's bottom edge. */
    public final int getFlipMode() {
        return this.attributes.getInt(233, 0);
    }

    /** The gap between the shape and its reflection (key 234). */
    public final float getFlipOffset() {
        return this.attributes.getFloat(234, 0.0f);
    }

    /** The reflection's opacity where it starts and ends, 0..1 (keys 235, 236). */
    public final float getAlphaStart() {
        return this.attributes.getFloat(235, 0.5f);
    }

    public final float getAlphaEnd() {
        return this.attributes.getFloat(236, 0.0f);
    }

    /** Where the fade starts and ends, as fractions of the reflection's height (keys 237, 238). */
    public final float getOffsetStart() {
        return this.attributes.getFloat(237, 0.0f);
    }

    public final float getOffsetEnd() {
        return this.attributes.getFloat(238, 1.0f);
    }

    /** The blur radius of the reflection (key 239). */
    public final float getBlur() {
        return this.attributes.getFloat(239, 0.0f);
    }

    /** Whether the reflection stays upright when the shape turns (key 240). */
    public final boolean isAxisAligned() {
        return this.attributes.getBoolean(240, false);
    }
}
