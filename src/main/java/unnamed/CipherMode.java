package unnamed;

/**
 * What a key given to Cipher2.setKey is for: CHECK keys both verify the password and process the
 * document blocks.
 */
public enum CipherMode {
    CHECK
}
