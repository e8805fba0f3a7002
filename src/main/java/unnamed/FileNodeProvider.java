package unnamed;

import android.content.Context;
import android.util.LruCache;

import cn.norvavio.moffice.main.local.filebrowser.model.LocalFileNode;

import java.io.File;
import java.io.FileNotFoundException;

/** Hands out the file nodes of paths, keeping the last few it made. */
public class FileNodeProvider {
    private final LruCache<String, LocalFileNode> nodes;

    public FileNodeProvider(Context context, int cacheSize) {
        nodes = new LruCache<>(cacheSize);
    }

    /** The node of path; throws when nothing is there. */
    public LocalFileNode getNode(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            nodes.remove(path);
            throw new FileNotFoundException(path);
        }
        LocalFileNode node = nodes.get(path);
        if (node == null) {
            node = new LocalFileNode(file);
            nodes.put(path, node);
        }
        return node;
    }
}
