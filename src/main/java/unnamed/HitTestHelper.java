package unnamed;

/**
 * Finds where a shape stands in the laid-out document, through the view's hit tests.
 */
public final class HitTestHelper {
    private final HitTestable hitTester;

    public HitTestHelper(HitTestable hitTester) {
        this.hitTester = hitTester;
    }

    /** Puts the shape's laid-out bounds in result; false when the document does not hold it. */
    public boolean computeBounds(Element shape, float y, HitResult2 result) {
        return hitTester.hitTestNode(shape, y, result);
    }
}
