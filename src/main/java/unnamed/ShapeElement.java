package unnamed;

import java.util.Map;

/**
 * A shape outline built from encoded commands: each row is a fill code, a stroke code, then
 * opcodes with their operands. Operands are numbers or references that resolveValue reads for the
 * size the paths are made at.
 */
public abstract class ShapeElement {
    protected int type;
    /** Registers 0 to 9, or null when the outline has none. */
    protected int[] variables;
    /** The size the paths are made at. */
    protected FloatRect targetBounds = new FloatRect(0, 0, 0, 0);

    public int getType() {
        return type;
    }

    public FloatRect getBounds() {
        return targetBounds;
    }

    public void setSize(float width, float height) {
        targetBounds = new FloatRect(0, 0, width, height);
    }

    /** A null value leaves register i at 0. */
    public void setVariable(int i, Integer value) {
        if (variables == null) {
            variables = new int[10];
        }
        variables[i] = value == null ? 0 : value;
    }

    protected abstract float resolveValue(int val, Map<Integer, Float> cache, int[] segments);

    public abstract PathData[] createPaths();

    public abstract int[][] getCommands();
}
