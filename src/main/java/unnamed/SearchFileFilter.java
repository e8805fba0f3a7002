package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Picks and orders the documents a list shows, the latest changed first: those whose name holds
 * the keyword (any case), and, when given, those of one extension or under one folder.
 */
public final class SearchFileFilter {
    public static List<File> filter(List<File> files) {
        return filter(files, null, null, null);
    }

    public static List<File> filter(List<File> files, String keyword, String extension, String folder) {
        List<File> out = new ArrayList<>();
        String key = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if ((key == null || name.contains(key)) && (extension == null || name.endsWith("." + extension))
                    && (folder == null || file.getPath().startsWith(folder + "/"))) {
                out.add(file);
            }
        }
        Collections.sort(out, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return out;
    }
}
