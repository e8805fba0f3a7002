package unnamed;

/** The paragraph-level metrics (indents, spacing, numbering) of one laid-out paragraph. */
public class LineMetrics {
}
