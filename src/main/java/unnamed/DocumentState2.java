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

    public boolean isModified() {
        return document.isModified();
    }
}
