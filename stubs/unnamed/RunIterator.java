// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// walks a paragraph's children in order, giving each one's character range in the paragraph's text,
// which it collects as it goes.
package unnamed;

public class RunIterator {
    /** The paragraph's text up to the last child given. */
    public String text;
    private final ParagraphSource source;
    private int index;

    public RunIterator(ParagraphSource source) {
        this.source = source;
        this.text = "";
    }

    /** The next child's range [start, end), or null after the last. */
    public RunSpan next() {
        if (index >= source.children.size()) {
            return null;
        }
        RunSpan span = new RunSpan();
        span.source = source.children.get(index++);
        span.start = text.length();
        text += span.source.text;
        span.end = text.length();
        return span;
    }

    public static class RunSpan {
        public int start, end;
        public ParagraphSource.Child source;
    }
}
