package unnamed;

/**
 * A font's vertical metrics at a size, all positive: above the baseline, below it, and the gap
 * between lines.
 */
public final class TextMetrics {
    public float ascent;
    public float descent;
    public float leading;
}
