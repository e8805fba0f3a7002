package unnamed;

/**
 * A slide element part that an animation step selects by a text range (TextShape).
 */
public interface Selectable {
}
