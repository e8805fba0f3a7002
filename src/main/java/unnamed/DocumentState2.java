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

    /** The document's undo steps, which the shape tools record into. */
    public UndoHistory getHistory() {
        return document.getUndoHistory();
    }

    public void setRecording(boolean recording) {
        getHistory().setRecording(recording);
    }

    public boolean isRecording() {
        return getHistory().isRecording();
    }

    /** Puts recording back as it was before a drag turned it off. */
    public void endRecording(boolean recording, boolean reshow) {
        getHistory().setRecording(recording);
    }

    public void record(Command command) {
        getHistory().record(command);
    }

    public void add(Command command) {
        getHistory().record(command);
    }

    /** Makes the change of command and records it. */
    public void addCommand(Command command) {
        command.execute();
        getHistory().record(command);
    }

    /** Closes the open step under name; reshow draws the document again. */
    public void commitUndo(String name, boolean reshow) {
        getHistory().commit(name);
        if (reshow) {
            AppContext.requestRefresh(true);
        }
    }

    public void rollback() {
        getHistory().rollback();
    }

    public void discard(boolean reshow) {
        getHistory().discard();
    }

    /** Opens an undo step that end closes. */
    public void start() {
        getHistory().setRecording(true);
    }

    public void end(String name) {
        commitUndo(name, true);
    }

    /** The frame that the text at cp is laid out in: the document view's width, less its margins. */
    public TextFrame getFrameAt(int cp) {
        TextFrame frame = new TextFrame();
        DocumentView view = AppContext.getWriter() == null ? null : AppContext.getWriter().getDocumentView();
        if (view != null) {
            frame.width = Units.fromPixels(view.getWidth());
            frame.height = Units.fromPixels(view.getHeight());
            frame.marginLeft = frame.marginRight = frame.marginTop = frame.marginBottom = Units.fromPixels(view.getTextMargin());
        }
        return frame;
    }
}
