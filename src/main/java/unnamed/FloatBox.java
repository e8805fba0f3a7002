package unnamed;

/**
 * The box of the text wrapped at one side of a line around a float (left or right): it holds its
 * own text and floats, drawn clipped to it with the line's floats.
 */
public class FloatBox extends LayoutBox {
    @Override
    public int getType() {
        return 5;
    }
}
