// Stand-in for the office-file reader's parsed text body (p:txBody / a:txBody) of a shape (the reader is
// not rebuilt): a plain data holder that ShapeDrawer2 hands to ParagraphBuilder, which reads its parts.
package unnamed;

/** A shape's parsed text body. */
public class DocumentSection {
}
