package unnamed;

/**
 * The selection's menu (component 10): on while it is shown over a selection. It stands where the
 * finger last was, and a drag that comes within its height of the screen's bottom is told on.
 */
public final class PointState extends ActivatableComponent {
    public int height;
    private int y;

    public PointState(int height) {
        super(10);
        this.height = height;
    }

    public void moveTo(int y) {
        this.y = y;
    }
}
