package unnamed;

/**
 * The steps a selection moves or extends by.
 */
public enum MoveUnit {
    CHARACTER
}
