package unnamed;

/**
 * Where the pad home stands between its first start, normal use and a confirmed exit.
 */
public enum ExitState {
    FIRST_START,
    NORMAL,
    EXITING,
    AFTER_EXIT
}
