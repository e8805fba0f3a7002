// Stand-in for the vector picture engine's WMF reader (the engine isn't rebuilt; see VectorParser).
package unnamed;

import java.io.InputStream;

public class DefaultVectorParser extends VectorParser {
    public DefaultVectorParser(InputStream in, Object options) {
        super(in, options);
    }

    @Override
    public void run() {
    }
}
