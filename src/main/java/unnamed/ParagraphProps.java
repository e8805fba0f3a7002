package unnamed;

/**
 * The list properties of a paragraph: its level in a list and its outline level, each absent
 * until set.
 */
public class ParagraphProps {
    private int listLevel = -1;
    private int outlineLevel = -1;

    public final boolean hasListLevel() {
        return listLevel >= 0;
    }

    public final int getListLevel() {
        return listLevel;
    }

    public final void setListLevel(int level) {
        listLevel = level;
    }

    public final boolean hasOutlineLevel() {
        return outlineLevel >= 0;
    }

    public final int getOutlineLevel() {
        return outlineLevel;
    }

    public final void setOutlineLevel(int level) {
        outlineLevel = level;
    }
}
