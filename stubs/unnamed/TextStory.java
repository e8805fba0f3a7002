// Stand-in for the document engine's story model (the engine is not rebuilt): the main story of a
// plain text document, its text and its shapes, anchored at character positions.
package unnamed;

public class TextStory extends ShapeGroup2 {
    private final Document document;

    public TextStory(Document document) {
        super(null, 0);
        this.document = document;
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public int getLength() {
        return document.getText().length();
    }

    public void getChars(int start, int end, char[] dest, int destStart) {
        CharSequence text = document.getText();
        for (int i = start; i < end; i++) {
            dest[destStart + i - start] = text.charAt(i);
        }
    }
}
