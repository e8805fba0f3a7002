package unnamed;

/**
 * The colour scheme of a document's theme, by PresetTable.SCHEME_INDEX: dk1, lt1, dk2, lt2,
 * accent1-6, hlink, folHlink. The plain constructor gives the default office scheme.
 */
public final class ThemeContext {
    private final int[] scheme;

    public ThemeContext() {
        this(new int[]{0x000000, 0xFFFFFF, 0x44546A, 0xE7E6E6, 0x4472C4, 0xED7D31, 0xA5A5A5, 0xFFC000,
                0x5B9BD5, 0x70AD47, 0x0563C1, 0x954F72});
    }

    public ThemeContext(int[] scheme) {
        this.scheme = scheme;
    }

    /** The scheme colour as 0xRRGGBB. */
    public int getSchemeColor(int index) {
        return scheme[index];
    }
}
