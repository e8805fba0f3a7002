package unnamed;

/**
 * What the layout keeps of one line: its runs and the x of each of its glyphs.
 */
public class LayoutCache {
    private final RunList<LayoutRun> runList;
    final float[] positions;

    public LayoutCache(RunList<LayoutRun> runList, int glyphCount) {
        this.runList = runList;
        this.positions = new float[glyphCount];
    }

    public RunList<LayoutRun> getRunList() {
        return runList;
    }

    /** Moves count glyph positions from index on by delta. */
    public void adjust(float delta, int index, int count) {
        for (int i = Math.max(0, index); i < index + count && i < positions.length; i++) {
            positions[i] += delta;
        }
    }
}
