// Stand-in for the document engine's edit actions at a position (not rebuilt): an action is done
// on the document at the position it is given.
package unnamed;

public interface EditAction {
    void apply(Document document, int position);
}
