// Stand-in for the document engine's table of a document's hyperlinks (the engine is not
// rebuilt): it keeps the hyperlinks added to it.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Hyperlinks {
    private final List<Object[]> links = new ArrayList<>();

    public void add(Range range, String address, String subAddress, String screenTip, String text) {
        links.add(new Object[]{range, address, subAddress, screenTip, text});
    }

    public int getCount() {
        return links.size();
    }

    /** The address and the shown text of the hyperlink at index. */
    public String[] get(int index) {
        Object[] link = links.get(index);
        return new String[]{(String) link[1], (String) link[4]};
    }
}
