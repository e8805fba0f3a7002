package unnamed;

/**
 * How a text body fits its box: its autofit, when it has one (type 2 shrinks the text), and the
 * body's own wrap, anchor, text direction, insets (EMU) and columns where it gives them.
 */
public class BodyProperties {
    public ElementContent autoFit;
    /** 0 none (no wrap), 1 square. */
    public Integer wrapMode;
    /** 0 top, 1 centre, 2 bottom. */
    public Integer anchor;
    public Boolean anchorCenter;
    /** 0 horizontal; other values are vertical kinds. */
    public Integer verticalType;
    public Float leftInset;
    public Float topInset;
    public Float rightInset;
    public Float bottomInset;
    public Columns columns;

    public final boolean hasAutoFit() {
        return autoFit != null;
    }

    public final ElementContent getAutoFit() {
        return autoFit;
    }

    public final boolean hasWrapMode() {
        return wrapMode != null;
    }

    public final int getWrapMode() {
        return wrapMode;
    }

    public final boolean hasAnchor() {
        return anchor != null;
    }

    public final int getAnchor() {
        return anchor;
    }

    public final boolean hasAnchorCenter() {
        return anchorCenter != null;
    }

    public final boolean isAnchorCenter() {
        return anchorCenter;
    }

    public final boolean hasVerticalType() {
        return verticalType != null;
    }

    public final int getVerticalType() {
        return verticalType;
    }

    public final boolean hasLeftInset() {
        return leftInset != null;
    }

    public final float getLeftInset() {
        return leftInset;
    }

    public final boolean hasTopInset() {
        return topInset != null;
    }

    public final float getTopInset() {
        return topInset;
    }

    public final boolean hasRightInset() {
        return rightInset != null;
    }

    public final float getRightInset() {
        return rightInset;
    }

    public final boolean hasBottomInset() {
        return bottomInset != null;
    }

    public final float getBottomInset() {
        return bottomInset;
    }

    public final boolean hasColumns() {
        return columns != null;
    }

    public final Columns getColumns() {
        return columns;
    }

    /** The text columns of a body. */
    public static final class Columns {
        private final int count;

        public Columns(int count) {
            this.count = count;
        }

        public final int getCount() {
            return count;
        }
    }
}
