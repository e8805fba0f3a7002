package unnamed;

/**
 * A fill drawn from a picture.
 */
public class BitmapFill extends AttributedNode {
}
