/*
 * Chooses a renderer for a shape from its properties, checked in order: group flag, visibility
 * override, chart-like attributes, then display flags. Each call builds a new instance, so
 * per-renderer state such as rotated or a cached class loader belongs to one renderer.
 */
package unnamed;

public class RendererFactory2 {

    public static ShapeRenderer6 createRenderer(ViewNode2 props) {//create renderer
        ShapeRenderer6 renderer = null;

        BoolProps flags = props.getFlags();

        // Missing flags make the method return null; the assert fails only when assertions are
        // enabled.
        if (flags == null) {
            assert (false);
            return null;
        }

        if (flags.isGroup())
            renderer = new GroupRenderer();
        else if (props.isVisibleOverride())
            renderer = new OverrideRenderer();
        else {
            boolean isPic = false;
            // A shape counts as a picture in two cases: it has display flags 204 with attribute
            // 895 set, or it is not pinned and has attributes 892, 893 and 894 all set.
            isPic = (props.getDisplayFlags() == 204 && props.getAttributeValue(895) != null);
            if (!isPic) {
                isPic = (!props.isPinned() && props.getAttributeValue(892) != null &&
                        props.getAttributeValue(893) != null &&
                        props.getAttributeValue(894) != null);
            }
            if (isPic) {
                renderer = new PictureRenderer2();
            } else {
                // Display flags 203 also give a GroupRenderer, while 202 and every other value
                // give ShapeRenderer5.
                switch (props.getDisplayFlags()) {
                    case 202: {
                        renderer = new ShapeRenderer5();
                    }
                    break;
                    case 203: {
                        renderer = new GroupRenderer();
                    }
                    break;
                    default: {
                        renderer = new ShapeRenderer5();
                    }
                    break;

                }
            }
        }
        return renderer;
    }
}
