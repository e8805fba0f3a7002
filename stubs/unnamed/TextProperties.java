// Stand-in for the document engine's character properties (the engine is not rebuilt): a set of
// numbered properties; merging lets the second set's values win.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TextProperties {
    final Map<Integer, Object> values = new HashMap<Integer, Object>();

    public static TextProperties of(int key, Object value) {
        TextProperties props = new TextProperties();
        props.values.put(key, value);
        return props;
    }

    public static TextProperties merge(TextProperties a, TextProperties b) {
        TextProperties props = new TextProperties();
        if (a != null) {
            props.values.putAll(a.values);
        }
        if (b != null) {
            props.values.putAll(b.values);
        }
        return props;
    }
}
