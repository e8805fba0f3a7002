package unnamed;

/**
 * The state of the writer's open document as its editors and policies see it: whether its text
 * has changed since it was opened or last saved.
 */
public class DocumentState2 {
    private final Document document;

    public DocumentState2(Document document) {
        this.document = document;
    }

    /** The document is open and can be typed into. */
    public boolean isReady() {
        return document != null;
    }

    public boolean isModified() {
        return document.isModified();
    }

    /** The main story: the document's text. */
    public ShapeGroup2 getMainGroup() {
        return new ShapeGroup2(document.getText());
    }

    /** The mappers of the main story, which starts the document's text. */
    public CpMapper.Factory getCpMapperFactory() {
        return new CpMapper.Factory(0);
    }

    /** The mappers of a story (1 the footnotes, 4 the endnotes): each counts from its own start. */
    public CpMapper.Factory getStoryCpMapperFactory(int story) {
        return new CpMapper.Factory(0);
    }
}
