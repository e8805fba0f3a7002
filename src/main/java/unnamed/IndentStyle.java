package unnamed;

/** The outline level of a paragraph (its bullet and indent); -1 for a line that continues one. */
public class IndentStyle {
    private int level;

    public IndentStyle() {
    }

    public IndentStyle(IndentStyle other) {
        level = other.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
