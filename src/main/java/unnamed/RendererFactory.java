/*
 * Picks the renderer for each child of a group, taking the first match in order: group flip state,
 * layer group, clip, then kind. Kind 203 gets a GroupNodeRenderer, and 202 and every other kind
 * get a ShapeRenderer.
 */
package unnamed;

public class RendererFactory {
    public static NodeRenderer createRenderer(VectorElement vectorElement) {
        NodeRenderer nodeRenderer = null;
        FlipState flipState = vectorElement.getFlipState();
        // A null flip state trips the assertion. With assertions off, null is returned and
        // GroupNodeRenderer skips that child.
        if (flipState == null) {
            assert (false);
        } else {
            if (flipState.isGroup()) {
                nodeRenderer = new GroupNodeRenderer();
            } else if (vectorElement.isLayerGroup()) {
                nodeRenderer = new GroupLayerRenderer();
            } else if (RotationUtil.isClip(vectorElement)) {
                nodeRenderer = new ClipRenderer();
            } else {
                switch (vectorElement.getKind()) {
                    case 202: {
                        nodeRenderer = new ShapeRenderer();
                        break;
                    }
                    case 203: {
                        nodeRenderer = new GroupNodeRenderer();
                        break;
                    }
                    default: {
                        nodeRenderer = new ShapeRenderer();
                    }
                }
            }
        }
        return nodeRenderer;
    }
}
