// Stand-in for the document engine's story model (the engine is not rebuilt): the holder of a
// story, which finds the story's shapes by id.
package unnamed;

public class StoryHolder {
    public final ShapeGroup2 story;

    public StoryHolder(ShapeGroup2 story) {
        this.story = story;
    }

    public ShapeGroup2 getGroup() {
        return story;
    }

    public Element findElement(int id) {
        Document document = story.getDocument();
        return document == null ? null : document.findShape(id);
    }
}
