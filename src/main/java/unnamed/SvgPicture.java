package unnamed;

/**
 * A vector picture together with its read frame.
 */
public class SvgPicture extends Picture {
    public SvgDocument document;
}
