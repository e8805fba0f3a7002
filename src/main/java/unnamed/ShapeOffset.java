package unnamed;

/**
 * How far one sub-path of an outline is moved after scaling.
 */
public class ShapeOffset {
    public float dx;
    public float dy;
}
