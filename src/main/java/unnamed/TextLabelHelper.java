/*
 * Provides one shared Label that draws a short serif caption centred at the bottom of a rectangle,
 * with a thin foreground line on each side. obtainLabel stores the text on the shared label and
 * returns it, so each caller sets the text and draws before the next caller replaces it. draw and
 * drawLabel are synchronized on that instance and recompute the width, height and leading on every
 * draw.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

/**
 * Shared label that draws a short text between two horizontal lines
 * inside given bounds.
 */
public final class TextLabelHelper {

    private static String cachedLocale = null;
    private static Label cache;

    public static final Label obtainLabel(String text) {

        // take the label anew when the platform value has changed
        if (cache == null || null == cachedLocale || !Platform.getLocale().equals(cachedLocale)) {
            cachedLocale = Platform.getLocale();

            cache = Label.obtain();
        }
        cache.text = text;
        return cache;
    }

    public static final class Label {

        private static TextLabelHelper.Label instance;
        String text;
        float height;
        float leading;
        float width;

        private Label() {
        }

        /**
         * Creates the single instance on first use, under the class lock.
         */
        static synchronized TextLabelHelper.Label obtain() {
            if (TextLabelHelper.Label.instance == null) {
                TextLabelHelper.Label.instance = new TextLabelHelper.Label();
            }
            return TextLabelHelper.Label.instance;
        }

        /**
         * Draws the text centred at the bottom of the bounds with a line on each
         * side. When the text does not fit, only the lines are drawn.
         */
        private synchronized void drawLabel(DrawTarget target, Theme theme, FloatRect bounds) {
            // Bounds narrower than 4 draw nothing.
            if (bounds.width() < 4) {
                return;
            }

            // The text size is at most 9 and shrinks to fit shorter bounds.
            float size = Math.min(9F, bounds.height());

            width = TextEngine.instance().measure(text,
                    "serif", size, false, false, 0);

            TextMetrics metrics = TextEngine.instance().metrics(
                    "serif", size, false, false);

            height = metrics.ascent + metrics.descent;
            leading = metrics.leading;

            // The text fits only with a margin of 2 beyond its measured width.
            boolean canFit = width + 2 <= bounds.width();

            float bottomY = bounds.bottom;

            // Both lines sit at the bottom minus half the text height.
            float lineY = bottomY - height;
            lineY += height / 2;

            float innerX = bounds.centerX();
            innerX -= canFit ? width / 2 : 0;

            float outerX = bounds.left;

            target.drawMappedLine(9,
                    theme.getForeground(),
                    0.5F,
                    outerX,
                    lineY,
                    innerX,
                    lineY);

            outerX = bounds.right;
            innerX = bounds.centerX();
            innerX += canFit ? width / 2 : 0;

            target.drawMappedLine(9,
                    theme.getForeground(),
                    0.5F,
                    outerX,
                    bottomY - height + (height / 2),
                    innerX, bottomY - height + (height / 2));

            if (canFit) {
                LineSet fontLayout = FontManager.instance().getFont(
                        "serif", true).createLayout(0);

                target.setFont(theme.getForeground(), size, fontLayout);

                float areaBottom = bounds.bottom;

                float textX = bounds.centerX() - width / 2;
                float textY = areaBottom - height;
                // The text's y position is the bottom minus the text height, plus the leading.
                textY += leading;

                target.drawString(text, textX, textY);
            }
        }

        public final synchronized void draw(DrawTarget target, DrawState state, FloatRect bounds) {
            drawLabel(target, state.theme, bounds);
        }
    }
}
