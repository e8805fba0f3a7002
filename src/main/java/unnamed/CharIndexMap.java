package unnamed;

/**
 * Maps the characters of a line to document positions: a character at index i stands at base + i,
 * on its leading edge and on its trailing edge alike.
 */
public class CharIndexMap {
    private final int base;

    public CharIndexMap(int base) {
        this.base = base;
    }

    public final int toCp(int index, boolean leading) {
        return base + index;
    }
}
