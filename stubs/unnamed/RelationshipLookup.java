// Stand-in for the office-file writer's relationship table of the part being written (the writer
// engine is not rebuilt): each picture that a fill shows gets one relationship id ("rId1", "rId2",
// ...), and a pattern fill's preset number (from 0) gives its DrawingML
// pattern name.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RelationshipLookup {
    private static final String[] PATTERNS = { "pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50", "pct60",
            "pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert", "narHorz",
            "narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag", "dkDnDiag",
            "dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck", "lgCheck", "smGrid",
            "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick", "solidDmnd", "openDmnd",
            "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave", "trellis", "zigZag" };

    private final Map<Integer, String> ids = new LinkedHashMap<Integer, String>();

    /** The id of the fill's picture, or null for a fill without one (a negative picture number). */
    public String getImageRelationId(BitmapFill fill) {
        int index = fill.getImageIndex();
        if (index < 0) {
            return null;
        }
        String id = ids.get(index);
        if (id == null) {
            id = "rId" + (ids.size() + 1);
            ids.put(index, id);
        }
        return id;
    }

    public String getPatternName(int index) {
        return index >= 0 && index < PATTERNS.length ? PATTERNS[index] : null;
    }
}
