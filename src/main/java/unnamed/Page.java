package unnamed;

/**
 * A page of a presentation: its elements and its size in points.
 */
public class Page {
    public Container container = new Container();
    public Size size = new Size();

    public final Container getContainer() {
        return container;
    }

    public final Size getSize() {
        return size;
    }
}
