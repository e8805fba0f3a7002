package unnamed;

/**
 * Which list an item's menu is opened from.
 */
public enum OperationType {
    RECORD_OPERATION,
    STAR_OPERATION
}
