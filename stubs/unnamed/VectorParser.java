// Stand-in for the vector picture (WMF/EMF) engine: a parser of the picture's records into drawable
// elements and their styles. The engine isn't rebuilt: the stand-ins read no records, so a vector
// picture decodes to a blank bitmap of its size.
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class VectorParser {
    protected final InputStream in;
    protected final Object options;
    protected final List<Object> elements = new ArrayList<>();
    protected final List<Object> styles = new ArrayList<>();

    protected VectorParser(InputStream in, Object options) {
        this.in = in;
        this.options = options;
    }

    public abstract void run();

    public List<Object> getElements() {
        return elements;
    }

    public List<Object> getStyles() {
        return styles;
    }

    public void close() {
        elements.clear();
        styles.clear();
    }
}
