package unnamed;

/**
 * A formula of an outline: its opcode (name) and the operand references it reads.
 */
public class GlyphRecord {
    public int name;
    public int[] params;

    public GlyphRecord(int name, int[] params) {
        this.name = name;
        this.params = params;
    }
}
