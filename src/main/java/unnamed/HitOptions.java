package unnamed;

import java.util.function.Predicate;

/**
 * What a hit search looks at: text, shapes, the secondary story, tables, notes and comments, the
 * nesting level, the hit method (story kind), strictness and a filter of boxes (null: all).
 */
public class HitOptions {
    public boolean searchText;
    public boolean secondaryStory;
    public boolean searchShapes;
    public int level;
    public int hitMethod;
    public boolean includeTables;
    public boolean includeNotes;
    public boolean includeComments;
    public boolean strict;
    public Predicate<LayoutBox> filter;

    public static HitOptions obtain() {
        return new HitOptions();
    }
}
