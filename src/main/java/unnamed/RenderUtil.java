/*
 * Holds tunable static colours and sizes, and the colour and hit-test helpers used while drawing.
 * resolveColor chooses a shape's paint colour from a category colour, a layout palette preference
 * or resolveTextColor. resolveTextColor adapts a text colour to its image, the theme and the
 * background. drawBorder fills a rectangle with an image's colour and pattern. The isVisible and
 * intersects overloads test boxes and entry sets against a clip and return pooled rectangles and
 * iterators to their pools after use.
 */
package unnamed;

/**
 * Utility class containing shared rendering helper logic for text and shapes.
 */
public final class RenderUtil {

    public static float fillRatio = 0.5f;
    public static int maxCount = 15;
    public static int blueColor = 0xff0000ff;
    /**
     * Copied from fillRatio once when the class loads; later changes to fillRatio do not reach it.
     */
    public static float lineWidthRatio = fillRatio;
    public static float strokeScale = 1f;
    /**
     * Starts at the dark-mode tint; setDarkMode switches it between that value and opaque white.
     */
    public static int defaultTint = 0xffefefef;
    public static float strokeWidth = 3;
    /** The stroke width of the frames drawn around the text boxes at floats. */
    public static float floatFrameStroke = 1f;
    /** The outline colour of the handles drawn on a selected object. */
    public static int handleColor = 0xff4a90e2;

    public static int redColor = 0xffff0000;

    public static int orangeColor = 0xffaaaa;

    public static int getDefaultTint() {

        return defaultTint;
    }

    public static void setDarkMode(boolean isDarkMode) {
        defaultTint = isDarkMode ? 0xffefefef : 0xffffffff;
    }

    public static final int resolveTextColor(Theme theme, Spacing style, int outlineType, boolean forceDark) {
        int outlineColor;

        // outlineColor is -2 when there is no image. A tinted image whose colour is opaque black
        // falls back to its secondary colour with the alpha byte cleared.
        if (style != null && null != style.image) {
            outlineColor = style.image.getColor();

            if (0xff000000 == outlineColor && style.image.isTinted()) {
                outlineColor = style.image.getSecondaryColor() & 0x00ffffff;
            }
        } else {
            outlineColor = -2;
        }

        int color;
        if (style == null) {
            color = 0xff000000;
        } else {
            color = style.color;
        }

        // A -2 style colour is treated like a missing style, as opaque black.
        if (color == -2) {
            color = 0xff000000;
        }

        int argb;
        // Only opaque black is replaced. The outline tests require a value of zero or more, so
        // only colours with the top alpha bit clear count. A dark one turns the text into white
        // with zero alpha, and otherwise the colour becomes 0.
        if (0xff000000 != color) {
            // explicit colour, keep it
        } else if (outlineColor >= 0
                && ColorUtil2.isDark(outlineColor)) {
            // white on a dark image colour
            color = 0x00ffffff;
        } else if (outlineType >= 0
                && ColorUtil2.isDark(outlineType)) {
            // white on a dark fallback colour
            color = 0x00ffffff;
        } else {
            color = 0;
        }

        // The colour is adapted to the theme only for a missing or unflagged style with forceDark
        // set and a negative outline type; in every other case it is returned as worked out above.
        if ((style == null || style.flags == 0)
                && forceDark
                && outlineType < 0) {
            // Any colour whose RGB bits are all zero, including 0 itself, takes the theme default,
            // so the next branch is reached only with 0x00ffffff.
            if ((color | 0xff000000) == 0xff000000) {
                // use default text color
                argb = theme.getDefaultColor();
            } else if (0 == color
                    || 0x00ffffff == color) {
                color = theme.isDark() ? (theme.isMuted() ? 0x00999999 : 0x00ffffff) : 0;
                argb = color;
            } else {
                final int alpha = (color >>> 24);
                int red = ((color >> 16) & 0xff);
                int green = ((color >> 8) & 0xff);
                int blue = ((color) & 0xff);

                if (theme.isDark()) {
                    red = 255 - red;
                    green = 255 - green;
                    blue = 255 - blue;
                }

                final int background = theme.getBackground();
                final int perceivedRed = (background >> 16) & 0xFF;
                final int perceivedGreen = (background >> 8) & 0xFF;
                final int perceivedBlue = background & 0xFF;

                // Squared channels are compared with the background, weighted like luma. For
                // example, 250,250,250 against white differs by 2525 per channel and sums to 2525;
                // being under 10000, it is inverted to 5,5,5.
                float value = (0.299f * Math.abs(red * red - perceivedRed * perceivedRed))
                        + (0.587f * Math.abs(green * green - perceivedGreen * perceivedGreen))
                        + (0.114f * Math.abs(blue * blue - perceivedBlue * perceivedBlue));

                // invert when too close to the background
                boolean isDiffRun = value < 10000.0f;
                red = isDiffRun ? 255 - red : red;
                green = isDiffRun ? 255 - green : green;
                blue = isDiffRun ? 255 - blue : blue;

                // Muted themes scale each channel to 60%; the alpha byte comes from the colour
                // before adaptation.
                color = theme.isMuted() ? ((int) (red * 0.6f) << 16)
                        | ((int) (green * 0.6f) << 8)
                        | ((int) (blue * 0.6f)) : (red << 16)
                        | (green << 8)
                        | (blue);

                argb = (alpha << 24) | color;
            }
        } else {
            // use origin color
            argb = color;
        }

        return argb;
    }

    /**
     * Fills the bounds with the image's colour and draws its pattern.
     */
    public static final void drawBorder(Theme theme, Image image, BoundsRect bounds, DrawTarget tg) {
        drawBorder(theme, image, bounds, tg, null);
    }

    /**
     * Fills the bounds with the image's colour and draws its pattern. For a solid
     * style the colour used is stored in fillColor[0] when fillColor is given.
     */
    public static final void drawBorder(Theme theme, Image image, BoundsRect bounds, DrawTarget target, int[] fillColor) {
        final int recycleColor;
        if (image == null || bounds == null || target == null) {
            return;
        }

        // Style 0xffff draws nothing at all.
        if (0xffff == image.getStyle()) {
            return;
        }

        recycleColor = image.getColor();

        // The base fill happens only for a colour with the top alpha bit clear.
        if (recycleColor >= 0) {

        target.fillRect(bounds.left, bounds.top, bounds.right, bounds.bottom, recycleColor);
        }

        if (0 != image.getStyle()) {

            int secondaryColor = image.getSecondaryColor();

            // Opaque black or -2 means unset: the secondary colour falls back to the theme
            // foreground and the primary colour to the background, both with alpha cleared.
            if (0xff000000 == secondaryColor
                    || -2 == secondaryColor) {
                secondaryColor = theme.getForeground() & 0x00FFFFFF;
            }

            int primaryDrawStyle = image.getColor();

            if (0xff000000 == primaryDrawStyle
                    || -2 == primaryDrawStyle) {
                primaryDrawStyle = theme.getBackground() & 0x00FFFFFF;
            }

            int thickness = image.getStyle();
            switch (thickness) {
                // Style 1 fills solid with the secondary colour and reports it in fillColor; other
                // styles hand fillColor to fillPatternRect.
                case 1: {
                    target.fillRect(bounds.left, bounds.top, bounds.right, bounds.bottom, secondaryColor);

                    if (fillColor != null) {
                        fillColor[0] = secondaryColor;
                    }
                    break;
                }

                default: {
                    target.fillPatternRect(bounds, image.getStyle(), secondaryColor, primaryDrawStyle, fillColor);

                    break;
                }
            }
        }
    }

    /** Whether a box is there and meets the clip. */
    public static final boolean isVisible(LayoutBox box, FloatRect clip) {
        return box != null && FloatRect.intersects(box, clip);
    }

    /** Whether any float of the border sets meets the clip. */
    public static final boolean isVisible(BorderSet borders, FloatRect clip) {
        if (borders == null) {
            return false;
        }
        // Checks the inner, outer and line sets in that order. The iterator is recycled before the
        // early return and after each set, so none stays out of its pool.
        for (PendingSet<FloatEntry> set : new PendingSet[] {borders.innerBorders, borders.outerBorders, borders.lineBorders}) {
            PendingSet.RecycleIterator<FloatEntry> it = set.iterator();
            for (FloatEntry entry = it.next(); entry != null; entry = it.next()) {
                if (entry.layer != null && FloatRect.intersects(entry.layer, clip)) {
                    it.recycle();
                    return true;
                }
            }
            it.recycle();
        }
        return false;
    }

    /**
     * Whether the bounds of any entry intersect the given bounds.
     */
    private static boolean intersectsAny(PendingSet<ShapeEntry> set, BoundsRect bounds) {
        if (set == null || set.isEmpty()) return false;

        // One pooled rectangle is reused for every entry's box, and both it and the iterator are
        // returned before the result.
        FloatRect pr = FloatRect.obtain();

        boolean found = false;

        PendingSet.RecycleIterator<ShapeEntry> iter = set.iterator();
        while (!iter.atEnd()) {
            ShapeEntry entry = iter.next();
            entry.box.fillBox(pr);

            if (BoundsRect.intersects(pr, bounds)) {
                found = true;
                break;
            }
        }
        iter.recycle();
        pr.recycle();

        return found;
    }

    public static final boolean intersects(ShapeGroup bounds, BoundsRect groups) {
        // A null group counts as no intersection; the sets are tried in the order primary,
        // secondary, tertiary, stopping at the first hit.
        return bounds != null && (intersectsAny(bounds.primary, groups) || intersectsAny(bounds.secondary, groups) || intersectsAny(bounds.tertiary, groups));
    }

    public static final boolean intersects(LayoutBox model, BoundsRect bounds) {
        if (model == null) {
            return false;
        }

        boolean intersected = false;
        FloatRect pr = FloatRect.obtain();
        model.fillBox(pr);

        intersected = BoundsRect.intersects(pr, bounds);
        pr.recycle();

        return intersected;
    }

    public static int resolveColor(SectionSource source,
                                         DrawState sectionState,
                                         LayoutBox layoutBox,
                                         int indexLayer,
                                         int colorCode,
                                         Spacing referenceBuilder,
                                         int initColor) {
        final int paintColor;

        // A category colour wins when enabled and the shape has a layer; colorFor also fixes that
        // category's palette slot for later calls.
        if (sectionState.useCategoryColor && -1 != indexLayer) {
            paintColor = ColorPalette.colorFor(indexLayer);
        } else if (0xff000000 == initColor) {
            if (-1 != colorCode && layoutBox.getLayout().palette.contains(colorCode)) {
                paintColor = source.getPrefs().getInt(11);
            } else {
                paintColor = RenderUtil.resolveTextColor(sectionState.theme, referenceBuilder, sectionState.fallback, sectionState.forceDark);
            }
        } else {
            paintColor = initColor;
        }

        return paintColor;
    }
}
