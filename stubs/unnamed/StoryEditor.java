// Stand-in for the document engine's story editing (the engine is not rebuilt): the stand-in's
// text holds no object characters, its shapes being kept beside it (the shape tools take them out
// and put them back themselves), so deleting a shape's range leaves the text as it is; a character
// typed into a shape goes into the shape's text.
package unnamed;

public class StoryEditor {
    public StoryEditor(ShapeGroup2 story) {
    }

    public void deleteRange(int start, int end) {
    }

    public void insertChar(int index, char ch, Element shape, TextProperties props) {
        ((TextInfo) shape.getTextInfo()).append(ch);
    }
}
