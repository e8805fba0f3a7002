package unnamed;

/**
 * What a left-menu panel asks of the menu that holds it.
 */
public interface MenuCallback {
    /** Runs the work now, or once the drawer has moved (see DefaultMenuContent). */
    void dispatchAction(int action, Runnable runnable);

    void notifyDrawerChanged();

    boolean isMenuOpened();

    void setTouchInterceptEnabled(boolean enabled);
}
