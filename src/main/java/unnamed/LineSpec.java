package unnamed;

/**
 * One queued underline or highlight line of a deferred draw batch: from startX to endX at y, in
 * one colour.
 */
public final class LineSpec {
    public float startX;
    public float endX;
    public float y;
    public int color;

    public LineSpec(float startX, float endX, float y, int color) {
        this.startX = startX;
        this.endX = endX;
        this.y = y;
        this.color = color;
    }
}
