package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A writer document, which its elements belong to: its file and its text, paragraphs ended by
 * '\n'. DocumentReader reads the files that it knows into the text and writes the text back when
 * the document is saved; a file of another kind has no text to edit and saves its bytes as read.
 */
public class Document implements WriterDocument, DocumentShapes, DocumentFile, Relation {
    private final ResourceTable resourceTable = new ResourceTable();

    /** The document's pictures and other resources by number. */
    public ResourceTable getResourceTable() {
        return resourceTable;
    }

    private final StringBuilder text = new StringBuilder();
    private boolean hasText;
    private String path;
    private String lastPath;
    private byte[] data = new byte[0];
    private boolean remindClosed;
    private boolean modified;
    private final Hyperlinks hyperlinks = new Hyperlinks();
    /** The shapes put in the document, in the order of their index. */
    private final SortedElementList shapes = new SortedElementList();

    public Document() {
        hasText = true;
    }

    /** Opens the file at path; one that is not there yet opens empty. */
    public Document(String path) throws IOException {
        this.path = path;
        this.lastPath = path;
        File file = new File(path);
        if (file.isFile()) {
            data = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
        }
        hasText = DocumentReader.reads(path);
        if (hasText) {
            text.append(DocumentReader.read(path, data, getTextDocument()));
        }
    }

    public void addShape(Element shape) {
        shapes.insertSorted(shape);
    }

    public void removeShape(Element shape) {
        shapes.remove(shape);
    }

    /** The text was changed since the document was opened or last saved. */
    public boolean isModified() {
        return modified;
    }

    public Hyperlinks getHyperlinks() {
        return hyperlinks;
    }

    /** The text, paragraphs ended by '\n' (the last one need not be). */
    public CharSequence getText() {
        return text;
    }

    /** The engine's document features (protection, forms and the like): the plain text has none. */
    public boolean hasFeature(int feature) {
        return false;
    }

    public int getStatistic(StatisticType type) {
        return getText().length();
    }

    /** Puts s in the text at position at; a '\n' in it ends a paragraph. */
    public void insertText(int at, CharSequence s) {
        if (hasText) {
            text.insert(at, s);
            modified = true;
            if (textDocument != null) {
                textDocument.onTextChanged(at, at, s.length());
            }
        }
    }

    /** Deletes the text from start to end. */
    public void deleteText(int start, int end) {
        if (hasText) {
            text.delete(start, end);
            modified = true;
            if (textDocument != null) {
                textDocument.onTextChanged(start, end, 0);
            }
        }
    }

    /** The file that the document is now named by. */
    public String getPath() {
        return path;
    }

    /** The file that the document was last opened from or saved to. */
    public String getLastPath() {
        return lastPath;
    }

    /** The file chosen to save the document as; the engine's save-as is not rebuilt, so none. */
    public String getSaveAsPath() {
        return null;
    }

    /** Where the document saves with no save-as file chosen: its own file. */
    public String getDefaultPath() {
        return path;
    }

    /** Writes the document to target, which becomes its file. */
    public void save(String target) throws IOException {
        if (hasText) {
            data = DocumentReader.write(path, data, text, getTextDocument());
        }
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(data);
        }
        modified = false;
        path = target;
        lastPath = target;
    }

    /** Writes the document with its edits to target, which it stays apart from. */
    public void writeCopy(String target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(hasText ? DocumentReader.write(path, data, text, getTextDocument()) : data);
        }
    }

    /** The user closed the reminder to save this document: it is not shown for it again. */
    public void markRemindClosed() {
        remindClosed = true;
    }

    public boolean isRemindClosed() {
        return remindClosed;
    }

    /** A new document that no file holds yet. */
    public boolean isUntitled() {
        return path == null;
    }

    /** Whether the document's file may not be written. */
    /** The plain document keeps no revisions, so changes are never tracked. */
    public boolean isTrackingChanges() {
        return false;
    }

    /** The plain document holds no comments to show. */
    public boolean isCommentsVisible() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        File file = path == null ? null : new File(path);
        return file != null && file.exists() && !file.canWrite();
    }

    /** Whether the document was opened from a remote place; the stand-in opens local files only. */
    public boolean isRemote() {
        return false;
    }

    public String getFileName() {
        return path == null ? null : new File(path).getName();
    }

    // The document's main story, which anchors its shapes, and its undo steps.
    private TextStory story;
    private final UndoHistory undoHistory = new UndoHistory();

    public TextStory getStory() {
        if (story == null) {
            story = new TextStory(this);
        }
        return story;
    }

    public UndoHistory getUndoHistory() {
        return undoHistory;
    }

    public boolean holdsShape(Element shape) {
        return shapes.contains(shape);
    }

    /** The shape of the given index, or null. */
    @Override
    public Element getShape(int index) {
        for (Object o : shapes) {
            if (((Element) o).getIndex() == index) {
                return (Element) o;
            }
        }
        return null;
    }

    /** The shape of the given id, or null. */
    public Element findShape(int id) {
        for (Object o : shapes) {
            if (((Element) o).getId() == id) {
                return (Element) o;
            }
        }
        return null;
    }

    /** The shapes, in the order of their index. */
    public java.util.List<Element> getShapes() {
        java.util.List<Element> list = new java.util.ArrayList<Element>();
        for (Object o : shapes) {
            list.add((Element) o);
        }
        return list;
    }

    private final java.util.List<String> pictures = new java.util.ArrayList<String>();

    /** The place of a picture file among the document's pictures; -1 when absent and not added. */
    public int findPicture(String path, boolean add) {
        int index = pictures.indexOf(path);
        if (index < 0 && add) {
            pictures.add(path);
            index = pictures.size() - 1;
        }
        return index;
    }

    public String getPicturePath(int index) {
        return index >= 0 && index < pictures.size() ? pictures.get(index) : null;
    }

    private final DocumentLocks locks = new DocumentLocks();

    public DocumentLocks getLocks() {
        return locks;
    }

    private TextDocument textDocument;

    /** The document's stories, with the comments and revisions on its text. */
    public synchronized TextDocument getTextDocument() {
        if (textDocument == null) {
            textDocument = new TextDocument(this);
        }
        return textDocument;
    }

    /** A plain document has no editing or review protection. */
    public boolean isEditLocked() {
        return false;
    }

    public boolean isReviewLocked() {
        return false;
    }

    /** The paths of the document's pictures by their ids. */
    public String getPath(int id, ResourceType type) {
        return getPicturePath(id);
    }

    private final DocumentContent content = new DocumentContent();

    /** What the document's elements are drawn with. */
    public DocumentContent getContent() {
        return content;
    }
}
