package unnamed;

/**
 * The text layout of a story: its length and the mapping of its offsets into the document.
 */
public class ShapeGroup2 {
    private final CpMapper cpMapper;
    private final int length;

    public ShapeGroup2(CpMapper cpMapper, int length) {
        this.cpMapper = cpMapper;
        this.length = length;
    }

    public CpMapper getCpMapper() {
        return cpMapper;
    }

    public int getLength() {
        return length;
    }
}
