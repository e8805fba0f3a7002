package unnamed;

/**
 * The table of text ranges of a line, which its glyph pieces are read against.
 */
public class IndexLookup {
}
