package unnamed;

/** The outline drawn around a text body's box. */
public class OutlineEffect {
}
