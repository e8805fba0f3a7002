package unnamed;

/** The view or page that a text body is laid out for. */
public interface LayoutHost {
}
