package unnamed;

/**
 * The names of the values that PrefManager keeps.
 */
public enum PrefKey {
    PUSH_BACKKEY_AD_LAST_REQUEST_TIME
}
