package unnamed;

import java.util.ArrayList;

/**
 * One found text of a search, in a ring of them: the text and the story offsets where it stands.
 */
public class RunNode {
    public RunNode next = this;
    public String text = "";
    public final ArrayList<Integer> offsets = new ArrayList<Integer>();
}
