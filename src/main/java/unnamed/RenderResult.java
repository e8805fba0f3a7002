package unnamed;

import java.util.ArrayList;

/**
 * What a line's balloon builder gives: the balloons of the line's comments and revisions, and the
 * items drawn over the page for them.
 */
public class RenderResult {
    public ArrayList<DrawItem> balloons = new ArrayList<DrawItem>();
    public ArrayList<DrawItem> drawItems = new ArrayList<DrawItem>();
}
