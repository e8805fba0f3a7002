// Stand-in for the document engine's text extraction (not rebuilt): its ranges hold nothing (see
// Range), so the range asked for is the writer's selection, whose text it gives.
package unnamed;

public final class TextExtractor {
    public static String extract(Range range, Object options, Object fields) {
        Selection2 selection = AppContext.getWriter().getEditorContext().selection;
        return AppContext.getDocument().getText().subSequence(selection.getStart(), selection.getEnd()).toString();
    }
}
