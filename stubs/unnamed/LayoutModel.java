// Stand-in for the document engine's layout model of a story (the engine is not rebuilt): the
// stand-in document view lays its text out itself, so the model holds nothing.
package unnamed;

public class LayoutModel {
}
