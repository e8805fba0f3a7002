package unnamed;

/** A section's left and right margins, in document units. */
public final class MarginInfo {
    private final float left;
    private final float right;

    public MarginInfo(float left, float right) {
        this.left = left;
        this.right = right;
    }

    public float getMarginLeft() {
        return left;
    }

    public float getMarginRight() {
        return right;
    }
}
