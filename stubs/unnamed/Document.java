// Stand-in for the document engine's document, the owner of its elements.
package unnamed;

public class Document {
}
