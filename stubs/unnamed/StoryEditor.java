// Stand-in for the document engine's story editing (the engine is not rebuilt): the stand-in's
// text holds no object characters, its shapes being kept beside it, so deleting a range takes out
// the shapes anchored in it and leaves the text; a character typed into a shape goes into the
// shape's text.
package unnamed;

public class StoryEditor {
    private final ShapeGroup2 story;

    public StoryEditor(ShapeGroup2 story) {
        this.story = story;
    }

    public void deleteRange(int start, int end) {
        Document document = story.getDocument();
        if (document != null) {
            document.removeShapesAt(start, end);
        }
    }

    public void insertChar(int index, char ch, Element shape, TextProperties props) {
        TextInfo text = shape.getTextInfo();
        text.append(ch);
    }
}
