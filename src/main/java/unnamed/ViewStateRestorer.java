/*
 * Base for view-state restorers. The constructor captures the parsed state, the document, its
 * document state and its node factory. It also builds a fresh cp mapper, which subclasses may swap
 * while reading.
 */
package unnamed;

public abstract class ViewStateRestorer extends ViewStateBase {
    protected XmlNode state;
    protected Document2 document;
    protected DocumentState2 settings;
    protected CpMapper cpMapper;
    protected Document3 nodeFactory;

    public ViewStateRestorer(Document2 doc, XmlNode state) {
        this.state = state;
        this.document = doc;
        this.settings = this.document.documentState;
        this.cpMapper = this.document.documentState.getCpMapperFactory().build();
        this.nodeFactory = doc.nodeFactory;
    }

    public abstract boolean restore();
}
