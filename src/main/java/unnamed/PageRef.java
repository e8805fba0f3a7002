package unnamed;

/** A laid-out page: its bounds in document units. */
public final class PageRef {
    public final FloatRect bounds = new FloatRect();

    public boolean isValid() {
        return !bounds.isEmpty();
    }
}
