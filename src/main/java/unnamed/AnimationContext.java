package unnamed;

/** The transition with which a slide enters; the slide reads it when it prepares. */
public interface AnimationContext {
}
