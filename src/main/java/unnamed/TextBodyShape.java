package unnamed;

/** A shape whose text body fills it, inside its margins. */
public final class TextBodyShape extends DrawingShape {
}
