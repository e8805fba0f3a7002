// Stand-in for the document engine's text range (the engine is not rebuilt): the hyperlink parts
// only hold a range and hand it on.
package unnamed;

public class Range {
}
