package unnamed;

/** A panel that the window's back key closes while it is open, unless it is pinned. */
public interface ClosablePanel {
    boolean isOpen();

    /** True when the panel closed. */
    boolean close();

    boolean isPinned();
}
