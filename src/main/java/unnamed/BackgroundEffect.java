package unnamed;

/** The fill behind a text body's box. */
public class BackgroundEffect {
}
