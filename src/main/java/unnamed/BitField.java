package unnamed;

/**
 * A run of bits of a packed flag word holding a small number.
 */
public final class BitField {
    private final int shift;
    private final int mask;

    public BitField(int shift, int bits) {
        this.shift = shift;
        this.mask = (1 << bits) - 1;
    }

    public int get(int packed) {
        return (packed >> shift) & mask;
    }

    public int withValue(int packed, int value) {
        return (packed & ~(mask << shift)) | ((value & mask) << shift);
    }
}
