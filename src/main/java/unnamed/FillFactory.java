package unnamed;

import java.util.List;

/**
 * Makes the fills of slide layers from the elements' fills, with the pass's fill context.
 */
public final class FillFactory {
    private FillFactory() {
    }

    /** A fill with no colour of its own (a theme's placeholder) takes the referring colour. */
    private static int color(Fill fill, RenderContext.FillContext fillContext) {
        int color = fill.color != 0 ? fill.color : fillContext.referenceColor;
        int alpha = Math.round(((color >>> 24) & 0xFF) * fillContext.alpha);
        return (alpha << 24) | (color & 0xFFFFFF);
    }

    /** A copy of the element's fill for its layer. */
    public static Fill createFill(Fill fill, NodeAttributes element, RenderContext.FillContext fillContext) {
        Fill made = new Fill();
        made.fillType = fill.fillType;
        made.color = color(fill, fillContext);
        made.composite = fill.composite;
        return made;
    }

    /**
     * The marker that the shape renderer fills a layer's outline with: a solid or gradient fill's
     * colour, its alpha as the marker's transparency; a composite's own colour when it is drawn,
     * else its last part's; null for other fills.
     */
    public static MarkerEnd createMarker(Object fill) {
        int color;
        int opacity = fill instanceof EffectFill ? ((EffectFill) fill).effectOptions : 255;
        if (fill instanceof CompositeFill && (opacity == 0 || !((Fill) fill).isSolid())) {
            List<Object> parts = ((CompositeFill) fill).fills;
            return parts.isEmpty() ? null : createMarker(parts.get(parts.size() - 1));
        } else if (fill instanceof FillPaint) {
            color = ((FillPaint) fill).getColor();
        } else if (fill instanceof Fill && (((Fill) fill).isSolid() || ((Fill) fill).isGradient())) {
            color = ((Fill) fill).color;
        } else {
            return null;
        }
        MarkerEnd marker = new MarkerEnd();
        marker.setColor(color | 0xFF000000);
        marker.setTransparency(1f - (color >>> 24) * opacity / 65025f);
        return marker;
    }

    /** The composite that the given fill is drawn as; null without one. */
    public static CompositeFill createComposite(Fill source, RenderContext.FillContext fillContext) {
        if (source == null) {
            return null;
        }
        CompositeFill composite = new EffectFill();
        composite.fillType = source.fillType;
        composite.color = color(source, fillContext);
        return composite;
    }

    public static SolidFill createSolidFill(Fill fill, RenderContext.FillContext fillContext) {
        return new SolidFill(color(fill, fillContext));
    }

    /** A picture fill: its picture is drawn by the picture renderers, not here. */
    public static GroupElement createGroupElement(Fill fill, RenderContext.FillContext fillContext) {
        return new GroupElement();
    }

    public static GradientFill createGradientFill(Fill fill, RenderContext.FillContext fillContext) {
        int c = color(fill, fillContext);
        float a = ((c >>> 24) & 0xFF) / 255f;
        return new GradientFill(GradientFill.Kind.LINEAR, 0, new int[]{c, c}, new float[]{a, a}, new float[]{0f, 1f});
    }
}
