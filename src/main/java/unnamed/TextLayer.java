/*
 * Gives the text layout a text box layer's body paragraphs through TextBoxAttributes, with zero
 * padding on every side, and carries the layer's text defaults and a shrink-to-fit flag that
 * callers set and read.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The text of a text box layer: the body's paragraphs, laid out with the pass's text defaults.
 */
public class TextLayer implements TextBoxAttributes {
    public final ViewNode2 layer;
    public final ShapeTextBody body;
    /**
     * Made once per layer and handed out as is, so callers fill this object in place.
     */
    private final RenderContext.TextDefaults textDefaults = new RenderContext.TextDefaults();
    private boolean shrinkToFit;

    public TextLayer(ViewNode2 layer, ShapeTextBody body) {
        this.layer = layer;
        this.body = body;
    }

    public final RenderContext.TextDefaults getTextDefaults() {
        return textDefaults;
    }

    public final void setShrinkToFit(boolean shrink) {
        shrinkToFit = shrink;
    }

    public final boolean isShrinkToFit() {
        return shrinkToFit;
    }

    @Override
    public List<TextParagraph> getLines() {
        // With no body there are no lines, so hasText reports false rather than failing.
        return body == null ? Collections.emptyList() : body.paragraphs;
    }

    @Override
    public float getPaddingLeft() {
        return 0;
    }

    @Override
    public float getPaddingTop() {
        return 0;
    }

    @Override
    public float getPaddingRight() {
        return 0;
    }

    @Override
    public float getPaddingBottom() {
        return 0;
    }
}
