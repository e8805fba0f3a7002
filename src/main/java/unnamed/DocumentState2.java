package unnamed;
// TEMPORARY local stand-in for renderA's DocumentState2 (not to be committed)
public class DocumentState2 {
    private final Document document;
    public DocumentState2(Document document) { this.document = document; }
    public boolean isModified() { return document.isModified(); }
}
