package unnamed;

/**
 * Told when a panel's show or hide animation has ended.
 */
public interface PanelAnimationListener {
    void onAnimationEnd();
}
