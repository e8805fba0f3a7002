package unnamed;

/** A rect to work out a page's or the document's bounds in, in document units. */
public final class ScratchRect extends FloatRect {
    public static ScratchRect obtain() {
        return new ScratchRect();
    }
}
