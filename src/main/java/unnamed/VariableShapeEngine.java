package unnamed;

import java.util.Map;

/**
 * The outline of an element's preset shape: its type's preset geometry at the size set, with the
 * adjust values of the element's registers. PresetPathBuilder makes the paths, as it does for the
 * view tree's shapes.
 */
public final class VariableShapeEngine extends ShapeElement {
    private final PresetPathBuilder preset;

    public VariableShapeEngine(int type) {
        this.type = type;
        this.preset = new PresetPathBuilder(type);
    }

    @Override
    public FloatRect getBounds() {
        return preset.getPathBounds();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        preset.setSize(width, height);
    }

    /** A null value sets the adjust value to 0. */
    @Override
    public void setVariable(int i, Integer value) {
        super.setVariable(i, value);
        preset.setAdjust(i, value == null ? 0 : value);
    }

    @Override
    protected float resolveValue(int val, Map<Integer, Float> cache, int[] segments) {
        return preset.getCoord(val);
    }

    @Override
    public PathData[] createPaths() {
        return preset.createPaths();
    }

    @Override
    public int[][] getCommands() {
        return preset.getPointArrays();
    }
}
