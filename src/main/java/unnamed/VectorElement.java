package unnamed;

/**
 * An element of the vector-element render tree: its mirroring, its transform (rotation in
 * degrees) and whether it is hidden.
 */
public class VectorElement {
    boolean flippedHorizontal;
    boolean flippedVertical;
    boolean hidden;
    Rotatable transform;
    int index;
    int kind;

    /** The element's number in its document. */
    public int getIndex() {
        return index;
    }

    public final int getKind() {
        return kind;
    }

    /** Mirrored as its flip state says (a document element's own mirroring). */
    public final boolean isFlippedHorizontal() {
        FlipState flip = getFlipState();
        return flip != null && flip.flipH;
    }

    public final boolean isFlippedVertical() {
        FlipState flip = getFlipState();
        return flip != null && flip.flipV;
    }

    public final Rotatable getTransform() {
        return transform;
    }

    public final boolean isHidden() {
        return hidden;
    }

    /** The text of an element with none. */
    private static final TextBoxAttributes NO_TEXT = new TextLayer(null, null);

    /** A disabled element is not drawn. */
    boolean disabled;
    /** Drawn even while its parent draws only its text (clipping on). */
    boolean alwaysRendered;
    /** A layer of elements rather than a shape. */
    boolean layerGroup;
    TextBoxAttributes textInfo;

    public final boolean isDisabled() {
        return disabled;
    }

    public final boolean isAlwaysRendered() {
        return alwaysRendered;
    }

    public final boolean isLayerGroup() {
        return layerGroup;
    }

    /** The element's text box; one without paragraphs when it holds no text. */
    public final TextBoxAttributes getTextInfo() {
        return textInfo != null ? textInfo : NO_TEXT;
    }

    /** The element's mirroring. */
    public FlipState getFlipState() {
        FlipState state = new FlipState();
        state.flipH = flippedHorizontal;
        state.flipV = flippedVertical;
        return state;
    }

    // What the element renderer chooses how to draw an element by. A colour effect, a mask or a
    // filter sends the element through a bitmap; a document element (Element) gives its own
    // fill, line, effect and style.
    ColorEffect colorEffect;
    VectorElement mask;
    android.graphics.ColorFilter filter;

    public final boolean hasColorFilter() {
        return colorEffect != null;
    }

    public final ColorEffect getColorEffect() {
        return colorEffect;
    }

    public final VectorElement getMask() {
        return mask;
    }

    public final android.graphics.ColorFilter getFilter() {
        return filter;
    }

    public ImageFill getImageFill() {
        return null;
    }

    public FillPaint getFillPaint() {
        return null;
    }

    public LineStyle getLineStyle() {
        return null;
    }

    public EffectStyle getEffectStyle() {
        return null;
    }

    public ShadowStyle getShadowStyle() {
        return null;
    }

    public ElementStyle getElementStyle() {
        return null;
    }
}
