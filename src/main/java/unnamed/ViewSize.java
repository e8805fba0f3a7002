package unnamed;

/** A width and a height, in document units. */
public final class ViewSize {
    public float width;
    public float height;

    public ViewSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
