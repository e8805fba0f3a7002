// Stand-in for the vector picture engine's EMF reader (the engine isn't rebuilt; see VectorParser).
package unnamed;

import java.io.InputStream;

public class AlternateVectorParser extends VectorParser {
    public AlternateVectorParser(InputStream in, Object options) {
        super(in, options);
    }

    @Override
    public void run() {
    }
}
