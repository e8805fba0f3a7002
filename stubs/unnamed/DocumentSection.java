// Stand-in for the office-file reader's parsed text body (p:txBody / a:txBody) of a shape (the reader is
// not rebuilt): a plain data holder that ShapeDrawer2 hands to ParagraphBuilder, which reads its parts.
package unnamed;

/** A shape's parsed text body. */
public class DocumentSection {
    // What ParagraphBuilder reads: the body's properties, its paragraphs and its style defaults.
    public SectionProperties sectionProperties;
    public java.util.List<ParagraphSource> paragraphs = new java.util.ArrayList<ParagraphSource>();
    public DocumentDefaults defaults = new DocumentDefaults();
}
