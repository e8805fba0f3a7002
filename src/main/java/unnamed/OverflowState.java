package unnamed;

/**
 * What of a render pass spilled over its page: the status of the last float that did (-1 text
 * past the right edge, else the kind of float), and the bounds of all that did.
 */
public class OverflowState {
    public int status = -1;
    public final FloatRect bounds = new FloatRect();
}
