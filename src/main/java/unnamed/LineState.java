package unnamed;

/**
 * The spacing state of a line: the spacing amounts pending to be shared out, the glyph the
 * spacing starts at, the limit and base glyphs that cap it (-1 when none), and for three measures
 * (A, B, C) the base position and the advance at each glyph; seek reads them at a glyph.
 */
public class LineState {
    public final PendingSet<Float> pending = new PendingSet<Float>();
    public int spacingStart;
    public int limitIndex = -1;
    public int baseIndex = -1;
    float[] basesA, basesB, basesC;
    float[] advancesA, advancesB, advancesC;
    public float baseA, baseB, baseC;
    public float advanceA, advanceB, advanceC;

    public int beginSpacing() {
        return spacingStart;
    }

    public void seek(int index) {
        baseA = at(basesA, index);
        baseB = at(basesB, index);
        baseC = at(basesC, index);
        advanceA = at(advancesA, index);
        advanceB = at(advancesB, index);
        advanceC = at(advancesC, index);
    }

    private static float at(float[] values, int index) {
        return values == null || index < 0 || index >= values.length ? 0f : values[index];
    }

    public float spacingSum() {
        float sum = 0f;
        PendingSet.RecycleIterator<Float> it = pending.iterator();
        for (Float amount = it.next(); amount != null; amount = it.next()) {
            sum += amount;
        }
        return sum;
    }
}
