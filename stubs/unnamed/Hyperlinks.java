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
}
