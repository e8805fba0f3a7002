package unnamed;

/**
 * Outcome of a Cipher2 call.
 */
public enum CipherResult {
    OK,
    NO_KEY
}
