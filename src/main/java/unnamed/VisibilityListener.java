package unnamed;

/**
 * Marks a title bar whose visibility its owner drives; while one is set, the bar ignores
 * setVisibility calls.
 */
public interface VisibilityListener {
}
