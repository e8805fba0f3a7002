package unnamed;

import android.graphics.Path;

/** An outline of a shape, drawn filled and stroked. */
public class Path2 extends Path {
}
