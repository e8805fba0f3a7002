package unnamed;

/**
 * A paragraph's properties being edited: a copy of them, which goes back to the document only
 * when it is written there (Document4.setProperties).
 */
public final class ParagraphManager {
    private final Content content;

    private ParagraphManager(ParagraphNode paragraph) {
        this.content = new Content(paragraph);
    }

    /** Properties with nothing set. */
    public static ParagraphManager create() {
        return new ParagraphManager(new ParagraphNode());
    }

    /** A copy of the given properties to edit. */
    public static ParagraphManager copyOf(ParagraphNode source) {
        ParagraphNode copy = new ParagraphNode();
        if (source != null) {
            if (source.getListProps().hasListLevel()) {
                copy.getListProps().setListLevel(source.getListProps().getListLevel());
            }
            if (source.getListProps().hasOutlineLevel()) {
                copy.getListProps().setOutlineLevel(source.getListProps().getOutlineLevel());
            }
            copy.getFormat().state = source.getFormat().state;
            copy.getIndents().firstLine = source.getIndents().firstLine;
            copy.getIndents().hanging = source.getIndents().hanging;
            copy.getIndents().left = source.getIndents().left;
            copy.getIndents().right = source.getIndents().right;
        }
        return new ParagraphManager(copy);
    }

    public Content getContent() {
        return content;
    }

    /** The edited properties, to be written back. */
    public ParagraphNode getData() {
        return content.paragraph;
    }

    public static final class Content {
        private final ParagraphNode paragraph;

        Content(ParagraphNode paragraph) {
            this.paragraph = paragraph;
        }

        public ParagraphNode getParagraph() {
            return paragraph;
        }
    }
}
