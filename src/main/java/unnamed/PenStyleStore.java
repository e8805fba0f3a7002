package unnamed;

/**
 * The colour and width that the pen tools and the highlighter each keep, and the tool last chosen.
 * The pen starts as PenSettings starts, opaque black at 0.75; the highlighter as see-through yellow.
 */
final class PenStyleStore {
    String toolName;
    int penColor = 0xFF000000;
    float penWidth = 0.75f;
    int highlighterColor = 0x80FFFF00;
    float highlighterWidth = 6f;
}
