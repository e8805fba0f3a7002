// Stand-in for the presentation engine's saving (the engine that writes office files is not
// rebuilt): it writes the deck's file as it was read to the deck's save path.
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class FileSaver {
    public static void save(String path, SlideShow slideShow, Context context) throws IOException {
        String target = getSavedPath(path);
        if (!target.equals(path) && !FileMimeTypes.copyFile(path, target)) {
            throw new IOException("cannot write " + target);
        }
    }

    /** Where the deck at path is saved. */
    public static String getSavedPath(String path) {
        return PathHelper.toPath(path);
    }
}
