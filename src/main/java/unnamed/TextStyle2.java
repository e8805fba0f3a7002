/*
 * Read-only accessors for a text style's paragraph and font settings; ShapeNode.getTextStyle
 * returns one, or null by default.
 */
package unnamed;

public interface TextStyle2 {

    short getLevel();

    boolean isEnabled();

    int getSpacing();/// 图形字间距

    /**
     * 对齐
     */
    int getAlignment();

    int getFontSize();

    int getIndent();

    float getScale();

    int getStyleId();

    boolean isBold();

    boolean isDirty();

    boolean isItalic();
}
