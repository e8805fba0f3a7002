package unnamed;

/**
 * One bit of a packed flag word.
 */
public final class BitFlag {
    private final int mask;

    public BitFlag(int bit) {
        mask = 1 << bit;
    }

    public boolean get(int packed) {
        return (packed & mask) != 0;
    }

    public int withFlag(int packed, boolean on) {
        return on ? packed | mask : packed & ~mask;
    }
}
