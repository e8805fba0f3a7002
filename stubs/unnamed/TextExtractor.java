// Stand-in for the document engine's text extraction (not rebuilt): its ranges hold nothing (see
// Range), so the range asked for is the writer's selection, whose text it gives.
package unnamed;

public final class TextExtractor {
    public static String extract(Range range, Object options, Object fields) {
        Selection2 selection = AppContext.getWriter().getEditorContext().selection;
        return AppContext.getDocument().getText().subSequence(selection.getStart(), selection.getEnd()).toString();
    }

    /**
     * The text a slide shape shows while its own text is empty (a placeholder's prompt). The engine's
     * prompts are not in the app, so a shape shows its source text when it has any, else nothing.
     */
    public static String getDisplayText(NodeAttributes node, String sourceText) {
        return sourceText == null || sourceText.trim().isEmpty() ? null : sourceText;
    }
}
