package unnamed;

/**
 * One run of a laid-out line: the layer it is placed on, its look and spacing, and its x.
 */
public class LayoutRun {
    public LayerRef layerRef;
    public Spacing spacing = new Spacing();
    public float x;
}
