package unnamed;

/**
 * What a chart is laid out in: the size of its drawing area in pixels.
 */
public class ChartContext {
    public int width;
    public int height;
}
