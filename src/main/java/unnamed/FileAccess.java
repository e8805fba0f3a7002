package unnamed;

import java.io.File;

/** Whether the app may write a file. */
public final class FileAccess {
    private FileAccess() {
    }

    public static boolean isWritable(String path) {
        return path != null && new File(path).canWrite();
    }
}
