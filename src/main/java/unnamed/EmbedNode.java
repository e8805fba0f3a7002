package unnamed;

/**
 * A range of a line (type 11) that holds embedded content laid out in a box of its own.
 */
public class EmbedNode extends RangeBox {
    public EmbeddedBox content;

    @Override
    public int getType() {
        return 11;
    }
}
