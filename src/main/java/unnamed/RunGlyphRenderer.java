package unnamed;

/**
 * Draws the runs that the run painter hands on (kind 16 and custom kinds above 19): the run's
 * characters at their own positions on its baseline, a character the face has no glyph for
 * drawn as the placeholder.
 */
public class RunGlyphRenderer {
    private final RenderContext context;

    public RunGlyphRenderer(RenderContext context) {
        this.context = context;
    }

    public final void draw(GlyphSet cache, TextScratch scratch, WrapShape wrap, StyleSource styles, FloatTable starts, IndexLookup lookup) {
        int count = wrap.fillChars(scratch.charBuf, scratch.widths, styles, starts, lookup);
        for (int i = 0; i < count; i++) {
            if (!cache.hasGlyph(scratch.charBuf[i])) {
                scratch.charBuf[i] = GlyphSet.placeholder[0];
            }
        }
        boolean bold = wrap.spacing.style.isBold();
        boolean italic = wrap.spacing.style.isItalic();
        context.canvas.getDrawTarget().drawText(scratch.charBuf, 0, count, scratch.widths, 0, wrap.topOffset, 0f, bold, italic);
    }
}
