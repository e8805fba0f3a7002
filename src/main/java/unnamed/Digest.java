package unnamed;

/**
 * A message digest fed in pieces; doFinal writes getLength() bytes and starts over.
 */
public interface Digest {
    void update(byte[] data, int pos, int len);

    void doFinal(byte[] out);

    int getLength();
}
