package unnamed;

import java.util.List;

/**
 * Builds the paragraphs of a shape's text layout: each paragraph's runs at their offsets in the
 * layout, with the autofit's font scale; converts EMU and spacing to points; works out bullets and
 * automatic numbers (their kind, scheme, value along the paragraphs at the same level, colour,
 * font and size).
 */
public class ParagraphMeasurer {
    public final ThemeState themeState = new ThemeState();

    /** The theme that text and bullet colours are read in. */
    public static final class ThemeState {
        public SlideTheme theme;

        public void apply(SlideTheme theme) {
            this.theme = theme;
        }
    }

    /** What a paragraph's numbering needs to know of the paragraphs before it. */
    public static final class BulletContext {
        public int index;
        public int level;
        public boolean empty;
        public int type = -1;
        public int scheme;
        public int value;
    }

    /** The shape whose text a layout holds. */
    public class ShapeAdapter {
        private final NodeAttributes shape;

        public ShapeAdapter(NodeAttributes shape) {
            this.shape = shape;
        }

        public final Object getItem() {
            return shape;
        }

        public final NodeAttributes getShape() {
            return shape;
        }
    }

    public float fromEmu(float emu) {
        return FloatUtil.convert(emu);
    }

    /** Hundredths of a point to points. */
    public double toLineSpacingPoints(int centipoints) {
        return centipoints / 100.0;
    }

    /** A paragraph spacing in points: a percent of the paragraph's first font size, or points. */
    public float toSpacing(Bullet.Spacing spacing, TextParagraph paragraph) {
        if (spacing.hasPercent()) {
            TextRun run = paragraph.firstRun != null ? paragraph.firstRun : paragraph.defaultRun;
            return run.fontSize * 1.2f * spacing.getPercent() / 100000f;
        }
        return spacing.hasPoints() ? spacing.getPoints() / 100f : 0f;
    }

    /**
     * A copy of the paragraph that the body is at, placed at the layout's end, its fonts scaled by
     * the layout's autofit scale; the layout takes the context's layout mode.
     */
    public TextParagraph createParagraph(TextLayoutResult layout, ShapeTextBody body, int autoNumberType, RenderContext style) {
        if (style != null) {
            layout.layoutMode = style.layoutMode;
        }
        TextParagraph paragraph = new TextParagraph(body.getParagraph());
        int offset = layout.getTextLength();
        float scale = layout.getFontScale();
        for (TextRun run : paragraph.runs) {
            run.start += offset;
            run.end += offset;
            run.fontSize *= scale;
        }
        if (paragraph.runs.isEmpty()) {
            paragraph.defaultRun.start = offset;
            paragraph.defaultRun.end = offset + paragraph.getLength();
            paragraph.defaultRun.fontSize *= scale;
        }
        paragraph.firstRun = paragraph.runs.isEmpty() ? paragraph.defaultRun : paragraph.runs.get(0);
        return paragraph;
    }

    /** The bullet's own kind; -1 (none) when the paragraph gives none. */
    public static int resolveNumberingType(Bullet bullet, int autoNumberType) {
        return bullet.bulletType != null ? bullet.bulletType : -1;
    }

    /**
     * The number of an automatically numbered paragraph: its start value, counted on along the
     * paragraphs before it at the same level with the same scheme; a deeper paragraph leaves the
     * count alone, a shallower one or another kind of bullet at the level starts it again.
     */
    public static void applyNumbering(NumberingFormat numbering, Bullet bullet, List<BulletContext> contexts, SlideShow slideShow) {
        BulletContext own = contexts.get(contexts.size() - 1);
        own.level = bullet.getLevel();
        own.type = numbering.getType();
        own.scheme = bullet.scheme;
        int value = bullet.startAt;
        for (int i = contexts.size() - 2; i >= 0; i--) {
            BulletContext before = contexts.get(i);
            if (before.level > own.level || before.empty) continue;
            if (before.level == own.level && before.type == own.type && before.scheme == own.scheme) {
                value = before.value + 1;
            }
            break;
        }
        own.value = value;
        numbering.setScheme(bullet.scheme);
        numbering.setStartAt(value);
    }

    /** A character bullet shows its character; a number its scheme (the body's when the bullet gives none). */
    public static void applyBulletStyle(Bullet bullet, NumberingFormat numbering, int autoNumberType, RenderContext style) {
        if (numbering.getType() == 2) {
            numbering.setBulletText(bullet.bulletChar);
        } else if (numbering.getType() == 1 && bullet.scheme < 0) {
            numbering.setScheme(autoNumberType);
        }
    }

    public void applyBulletColor(Bullet bullet, NumberingFormat numbering) {
        if (bullet.color != null) {
            numbering.setOwnColor(bullet.color);
        }
    }

    public void applyBulletFont(Bullet bullet, NumberingFormat numbering) {
        if (bullet.font != null) {
            numbering.setOwnFont(bullet.font);
        }
        if (bullet.sizePercent != null) {
            numbering.sizeScale = bullet.sizePercent / 100000f;
        }
    }

    public static void setParagraphStart(TextParagraph paragraph, int offset) {
        paragraph.metrics.start = offset;
    }
}
