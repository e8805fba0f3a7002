package unnamed;

/**
 * One record of a state node.
 */
public final class StateRecord {
}
