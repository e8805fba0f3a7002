package unnamed;

/**
 * What a selection or a hit is on: text (NORMAL), a table's rows, columns or frame, a floating or
 * inline shape, one of a selected shape's handles (scale, clip, adjust), or a section break, footnote
 * or endnote mark.
 */
public enum ElementType {
    NORMAL, SHAPE, INLINESHAPE, TABLEROW, TABLECOLUMN, TABLEFRAME, SCALE, CLIP, ADJUST,
    SECTION_BREAK, FOOTNOTE, ENDNOTE;

    public static boolean isTableType(ElementType type) {
        return type == TABLEROW || type == TABLECOLUMN || type == TABLEFRAME;
    }

    /** Whether the selection is in the text, where the caret goes. */
    public static boolean isTextType(ElementType type) {
        return type == NORMAL;
    }

    /** A link is put on text only: not on a shape or on its handles. */
    public static boolean blocksHyperlink(ElementType type) {
        return type == SHAPE || type == INLINESHAPE || type == SCALE || type == CLIP || type == ADJUST;
    }

    /** Nothing is put in over whole rows, columns or a table's frame. */
    public static boolean blocksInsertion(ElementType type) {
        return isTableType(type);
    }
}
