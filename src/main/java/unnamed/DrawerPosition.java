package unnamed;

/**
 * The side of the screen that a drawer's menu comes from.
 */
public enum DrawerPosition {
    START,
    END
}
