package unnamed;

/**
 * A change of the slides that a share provider tells the presentation of.
 */
public final class SlideChangeEvent {
}
