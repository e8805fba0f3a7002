// Stand-in for the document engine's list formatting of the selected paragraphs (the engine is
// not rebuilt): the stand-in document's paragraphs are in no list, so there is none to continue.
package unnamed;

public class ListFormat {
    public boolean canContinuePrevious() {
        return false;
    }

    public void continuePrevious() {
    }
}
