package unnamed;

/**
 * A layer of a chart's interaction that answers taps and drags; 131073 means it leaves the touch
 * to the next layer.
 */
public interface LayerHandler {
    int hitTestTap(float x, float y);

    int hitTestDrag(float x, float y);

    void destroy();
}
