package unnamed;

/**
 * A position in the document text, as hit tests and selections report it.
 */
public class Position {
    private int position;
    /** The full position where it does not fit the int one. */
    public long extendedValue;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
