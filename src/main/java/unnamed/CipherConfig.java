package unnamed;

/**
 * Settings a BlockCipher is made with; DEFAULT is plain RC4.
 */
public enum CipherConfig {
    DEFAULT
}
