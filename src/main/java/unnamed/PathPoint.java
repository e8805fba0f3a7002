package unnamed;

/**
 * One op of an outline and the index of its first operand among the codes; op 0x80 ends a
 * sub-path.
 */
public class PathPoint {
    public short op;
    public short offset;

    public PathPoint(short op, short offset) {
        this.op = op;
        this.offset = offset;
    }
}
