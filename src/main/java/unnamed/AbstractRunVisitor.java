package unnamed;

/**
 * A placement pass over the runs of one line: each run is placed in turn, from the line's end
 * (lineEnd) or from an offset that the pass is given.
 */
public abstract class AbstractRunVisitor {
    float lineEnd;

    public abstract void setOffset(float offset);

    public abstract void placeRun(LayoutRun run);
}
