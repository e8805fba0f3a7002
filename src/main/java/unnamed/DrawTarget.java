/*
 * Collects the drawing calls a text layout makes, from positioned or plain character runs and
 * vertical glyphs to lines, arrows, marks, circles, and rect fills and outlines. An implementation
 * supplies every abstract method. The default methods only forward a shorter or shared name to one
 * of those methods and add nothing, so changing how a target draws means changing the abstract
 * method that the name forwards to.
 */
package unnamed;

/**
 * Where the text layout draws: text runs, lines, arrows, marks and fills.
 */
public interface DrawTarget {
    void drawPosTextChars(char[] buffer, int start, int count, float[] positioning, int pos, float ptY, float defaultAdvance, boolean bold, boolean italic);
    void drawTextChars(char[] buffer, int start, int count, float startX, float startY, boolean bold, boolean italic);
    void drawArrowHead(float x, float y, int color, int rotation);
    void setFillColorAlpha(int baseColor, float alpha);
    void drawDashedBorder(BoundsRect rect);
    void addRectToPath(FloatRect rect);
    void fillRect(float left, float top, float right, float bottom, int color);
    void strokeLine(float startX, float startY, float endX, float endY, int color, float width);
    void fillRoundRect(BoundsRect rect, float width, float height, int color, float paintType);
    void setStrokeWidth(float width);
    void fillCircle(float cx, float cy, float radius, int color);
    void fillCircleTranslucent(float cx, float cy, float radius, int color, float alpha);
    void setFont(int color, float size, LineSet font);
    void drawString(String text, float startX, float startY);
    void drawDashedLine(int color, float width, float startX, float startY, float endX, float endY);
    void drawCornerMark(int gravity, float x, float y, float extend, int color, float width, int orientation);
    void drawTextRun(int color, float paintType, TextLayout layout);
    void drawTextScaled(int color, float x, TextLayout layout, float paintType);
    char mirrorChar(char c);
    void drawMappedLine(int style, int color, float width, float startX, float startY, float endX, float endY);
    void drawRectLine(int style, int color, float width, BoundsRect rect);
    void strokeRoundRect(BoundsRect rect, float radiusX, float radiusY, int color, float lineWidth);
    void fillPatternRect(BoundsRect rect, int pattern, int color, int imageSize, int[] bgColor);
    void drawVerticalGlyphs(char[] buffer, int count, float x, int length, float[] sequence, float baseline, boolean tintEnable, boolean assumeRTB);
    void drawRectOutline(int pattern, int color, float imageSize, BoundsRect rect);
    void drawFootEndNote(int kind, BoundsRect bounds);
    void drawArrow(float ptX, float ptY, int ptType, int bFace);
    void fillRectColor(BoundsRect rect, int color);
    void flushPath();
    void strokeRect(BoundsRect rect, int color);
    void drawStyledLineScaled(int sType, int color, float imageSize, float startX, float startY, float endX, float endY);

    // The names the line and run painters draw under; each is the draw of the same form above.
    default void drawText(char[] buffer, int start, int count, float[] positioning, int pos, float ptY, float defaultAdvance, boolean bold, boolean italic) {
        // Java picks this drawText form over the others by its float[] positioning followed by int
        // pos before ptY, and every argument is passed on unchanged.
        drawPosTextChars(buffer, start, count, positioning, pos, ptY, defaultAdvance, bold, italic);
    }

    default void drawText(char[] buffer, int start, int count, float startX, float startY, boolean bold, boolean italic) {
        // This form takes a single start point instead of a positions array, and hands the run to
        // be drawn at startX, startY.
        drawTextChars(buffer, start, count, startX, startY, bold, italic);
    }

    default void drawText(char[] buffer, int count, float x, int length, float[] sequence, float baseline, boolean bold, boolean italic) {
        // Overload resolution tells this vertical form apart from the positioned one by argument
        // types: here count comes second and x is a float third. The bold and italic flags arrive
        // at drawVerticalGlyphs as tintEnable and assumeRTB.
        drawVerticalGlyphs(buffer, count, x, length, sequence, baseline, bold, italic);
    }

    default void drawText(String text, float startX, float startY) {
        drawString(text, startX, startY);
    }

    default void drawDot(float cx, float cy, float radius, int color) {
        // A dot is the opaque filled circle, not fillCircleTranslucent, so it takes no alpha.
        fillCircle(cx, cy, radius, color);
    }

    default void drawEdge(int style, int color, float width, float startX, float startY, float endX, float endY) {
        // Edges go through drawMappedLine, with style passed on as given; drawStyledLineScaled and
        // drawDashedLine are separate calls that drawEdge never reaches.
        drawMappedLine(style, color, width, startX, startY, endX, endY);
    }
}
