package unnamed;

/**
 * A pass over the runs of one line: begun with the line's context and cache, it sees the first
 * run, each run it moves to and each one after, measures runs, and is reset between lines.
 */
public interface RunVisitor {
    void begin(LayoutContext context, LayoutCache cache, boolean reversed);

    void resetState();

    void dispose();

    void visitFirst(LayoutRun run);

    void advance(LayoutRun run);

    void visitNext(LayoutRun run);

    void measure(LayoutRun run);
}
