package unnamed;

/**
 * A colour change laid over an element's drawing (a recolouring): the element is drawn into a
 * bitmap first, and the painter says how that bitmap is blended onto what lies under it.
 */
public final class ColorEffect {
    BlendPainter painter;

    public BlendPainter getPainter() {
        return painter;
    }
}
