/*
 * Holds a span owned by a ShapeGroup2: two FloatPoints, a start and end index, weight and order;
 * the constructor takes endIndex before startIndex.
 */
package unnamed;

public final class SpanInfo {
    public float weight;
    public int order;
    public ShapeGroup2 owner;
    public FloatPoint first;
    FloatPoint second;
    public int startIndex;
    public int endIndex;

    public SpanInfo(ShapeGroup2 owner, FloatPoint first, FloatPoint second, int endIndex, int startIndex) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
