// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a paragraph (a:p) with its properties, its children (runs, fields, breaks) and the properties of
// its end mark; a plain data holder that ParagraphBuilder reads.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ParagraphSource {
    public ParagraphProperties properties;
    public RunProperties markRunProperties;
    public final List<Child> children = new ArrayList<Child>();

    /** Run properties as a child gives them. */
    public static class Holder {
        public RunProperties properties;
    }

    /** A child with its text; mode 0 is a run (direct), 1 a field (character), 2 a break (paragraph). */
    public static class Child {
        public String text = "";
        public int mode;
        public Holder direct, character, paragraph;
    }
}
