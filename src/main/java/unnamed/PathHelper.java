package unnamed;

import java.io.File;

/** Paths in their plain form. */
public final class PathHelper {
    private PathHelper() {
    }

    /** Doubled and trailing separators dropped: "/a//b.pptx" gives "/a/b.pptx". */
    public static String toPath(String path) {
        return new File(path).getPath();
    }
}
