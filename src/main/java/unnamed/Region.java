package unnamed;

/**
 * The part of the document that a located position lies in.
 */
public class Region {
}
