package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * DrawingML names of the app's line codes, by code: arrow head types and sizes (ArrowHead), line
 * caps, compound lines and preset dashes (LineStyle).
 */
public final class OoxmlEnumTables {
    public static final List<String> arrowTypes = Arrays.asList("none", "triangle", "stealth", "diamond", "oval", "arrow");
    public static final List<String> arrowSizes = Arrays.asList("sm", "med", "lg");
    public static final List<String> lineCaps = Arrays.asList("flat", "rnd", "sq");
    public static final List<String> compoundTypes = Arrays.asList("sng", "dbl", "thickThin", "thinThick", "tri");
    public static final List<String> dashTypes = Arrays.asList("solid", "dot", "dash", "lgDash", "dashDot", "lgDashDot",
            "lgDashDotDot", "sysDash", "sysDot", "sysDashDot", "sysDashDotDot");
}
