package unnamed;

/**
 * The box of content embedded in a line (an embedded object's own layout), drawn as a node of
 * its own at its range's bounds.
 */
public class EmbeddedBox extends LayoutBox {
    @Override
    public int getType() {
        return 11;
    }
}
