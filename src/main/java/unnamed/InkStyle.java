/*
 * Holds a named ink style (type, label, colour, weight, alpha) and turns it into drawing objects.
 * createColorFilter yields a SolidFill only when a colour was supplied, and buildPaint yields a
 * LineStyle only when the style is enabled, with optional arrow-head filters attached. The
 * constructors differ in which flags they set: every one taking a weight sets enabled, every one
 * taking a colour sets hasColor, and requesting either filter also sets enabled.
 */
package unnamed;

public final class InkStyle {
    private int type;
    private String label;
    /**
     * getColor returns this default when no colour constructor ran, while createColorFilter
     * ignores it because hasColor stays false.
     */
    int color = 16777215;
    int weight = 0;
    float alpha = 0.75f;
    boolean hasColor = false;
    /**
     * Gates buildPaint; the label-and-type constructor leaves it false, so that style yields no
     * paint.
     */
    boolean enabled = false;
    ArrowHead filterA = null;
    ArrowHead filterB = null;
    public static final int[] codes = {20, 32, 102, 103, 2, 3, 5, 9, 4, 15, 12, 62, 32, 34, 34, 34, 1, 6, 7, 8, 115, 22, 16, 56, 13, 70, 55, 76, 60, 54, 61, 63};

    public InkStyle(String label, int type) {
        this.label = label;
        this.type = type;
    }

    public InkStyle(String label, int type, int weight) {
        // Fills in the default alpha 0.75 and requests no filters.
        this(label, type, weight, 0.75f, false, false);
    }

    public InkStyle(String label, int type, int weight, float alpha) {
        this(label, type, weight, alpha, false, false);
    }

    public InkStyle(String label, int type, int weight, float alpha, boolean withFilterA, boolean withFilterB) {
        this.label = label;
        this.type = type;
        this.weight = weight;
        this.alpha = alpha;
        this.enabled = true;
        if (withFilterA) {
            initFilterA();
        }
        if (withFilterB) {
            initFilterB();
        }
    }

    public InkStyle(String label, int type, int color, int weight) {
        this(label, type, color, weight, 0.75f, false, false);
    }

    public InkStyle(String label, int type, int color, int weight, float alpha) {
        this(label, type, color, weight, alpha, false, false);
    }

    public InkStyle(String label, int type, int color, int weight, float alpha, boolean withFilterA, boolean withFilterB) {
        this.label = label;
        this.type = type;
        this.color = color;
        this.weight = weight;
        this.alpha = alpha;
        this.hasColor = true;
        this.enabled = true;
        if (withFilterA) {
            initFilterA();
        }
        if (withFilterB) {
            initFilterB();
        }
    }

    public InkStyle(String label, int type, int color, int weight, boolean withFilterA, boolean withFilterB) {
        this(label, type, color, weight, 0.75f, withFilterA, withFilterB);
    }

    /**
     * Sets the colour but neither weight nor enabled, so unless a filter flag is true buildPaint
     * returns null while createColorFilter still returns a fill.
     */
    public InkStyle(String label, int type, int color, boolean withFilterA, boolean withFilterB) {
        this.label = label;
        this.type = type;
        this.color = color;
        this.hasColor = true;
        if (withFilterA) {
            initFilterA();
        }
        if (withFilterB) {
            initFilterB();
        }
    }

    /**
     * Also sets enabled, so asking for a filter alone makes buildPaint produce a paint, using
     * weight 0 and alpha 0.75 if those were never given.
     */
    private void initFilterA() {
        this.enabled = true;
        this.filterA = new ArrowHead(1, 1, 1);
    }

    private void initFilterB() {
        this.enabled = true;
        this.filterB = new ArrowHead(1, 1, 1);
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Returns null when no colour was supplied, so callers must handle a missing fill.
     */
    public final FillPaint createColorFilter() {
        if (this.hasColor) {
            return new SolidFill(this.color);
        }
        return null;
    }

    public final int getColor() {
        return this.color;
    }

    /**
     * Example: new InkStyle("x", 1, 2, 0.5f, true, false) gives a LineStyle of weight 2 and alpha
     * 0.5 with only the primary filter set.
     */
    public final LineStyle buildPaint() {
        LineStyle paint = null;
        if (this.enabled) {
            paint = new LineStyle(this.weight, this.alpha);
            if (this.filterA != null) {
                paint.setPrimaryFilter(this.filterA);
            }
            if (this.filterB != null) {
                paint.setSecondaryFilter(this.filterB);
            }
        }
        return paint;
    }

    public final String getLabel() {
        return this.label;
    }
}
