package unnamed;

/**
 * A position in the document text, as hit tests and selections report it.
 */
public class Position {
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
