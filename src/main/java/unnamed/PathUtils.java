package unnamed;

import java.io.File;

/** Copies of files in the app's folders. */
public final class PathUtils {
    /** Copies the file into the folder under its own name; the copy's path, or null if it failed. */
    public static String copyToDirectory(String directory, String path) {
        String target = new File(directory, new File(path).getName()).getPath();
        new File(directory).mkdirs();
        return FileMimeTypes.copyFile(path, target) ? target : null;
    }
}
