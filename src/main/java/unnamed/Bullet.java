package unnamed;

/**
 * The paragraph properties of one paragraph of a shape's text: outline level, alignment (0 left,
 * 1 centre, 2 right, 3 justified, 4 distributed), indent and left margin (EMU), spacing, and its
 * bullet: kind (-1 none, 1 an automatic number, 2 a character, 3 a picture; null when the
 * paragraph gives none), character, number scheme and start, and the bullet's own colour, font
 * and size where it gives them.
 */
public class Bullet implements Styled {
    public int level;
    public int alignment;
    public Float indent;
    public Float marginLeft;
    public Spacing spaceBefore;
    public Spacing spaceAfter;
    public Spacing lineSpacing;
    public Integer bulletType;
    public String bulletChar = "\u2022";
    public int scheme;
    public int startAt = 1;
    public Integer color;
    public String font;
    /** Size as a percent of the text's (100000 = 100 %). */
    public Integer sizePercent;

    /** Paragraph properties come from the slide reader, not from a property bag. */
    @Override
    public void parse(PropertyBag pb, Context2 cox) {
    }

    public final int getLevel() {
        return level;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final boolean hasIndent() {
        return indent != null;
    }

    public final float getIndent() {
        return indent;
    }

    public final boolean hasMarginLeft() {
        return marginLeft != null;
    }

    public final float getMarginLeft() {
        return marginLeft;
    }

    public final boolean hasSpaceBefore() {
        return spaceBefore != null;
    }

    public final Spacing getSpaceBefore() {
        return spaceBefore;
    }

    public final boolean hasSpaceAfter() {
        return spaceAfter != null;
    }

    public final Spacing getSpaceAfter() {
        return spaceAfter;
    }

    public final boolean hasLineSpacing() {
        return lineSpacing != null;
    }

    public final Spacing getLineSpacing() {
        return lineSpacing;
    }

    /** A spacing given as a percent of the line (100000 = one line) or in hundredths of a point. */
    public static final class Spacing {
        private final Integer percent;
        private final Integer points;

        private Spacing(Integer percent, Integer points) {
            this.percent = percent;
            this.points = points;
        }

        public static Spacing percent(int percent) {
            return new Spacing(percent, null);
        }

        public static Spacing points(int centipoints) {
            return new Spacing(null, centipoints);
        }

        public final boolean hasPercent() {
            return percent != null;
        }

        public final int getPercent() {
            return percent;
        }

        public final boolean hasPoints() {
            return points != null;
        }

        public final int getPoints() {
            return points;
        }
    }
}
