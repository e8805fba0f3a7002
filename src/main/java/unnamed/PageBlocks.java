package unnamed;

import java.util.List;

/** The blocks laid out on a document's pages, in order: its lines. */
public final class PageBlocks {
    public final List<Line> blocks;

    public PageBlocks(List<Line> blocks) {
        this.blocks = blocks;
    }
}
