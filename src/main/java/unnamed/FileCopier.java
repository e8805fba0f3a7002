package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Copies a file onto a removable card that the app may write only through the folder access the
 * user granted there (kept per storage root by GrantPermissionActivity).
 */
public final class FileCopier {
    /** Whether target's folder can't be written directly but lies under a granted storage root. */
    public static boolean isSupported(Context context, String target) {
        File parent = new File(target).getParentFile();
        return grantedRoot(target) != null && (parent == null || !parent.canWrite());
    }

    /** Copies source to target through the granted folder access, replacing a file there. */
    public static void copy(Context context, String source, String target) throws IOException {
        String[] root = grantedRoot(target);
        if (root == null) {
            throw new IOException("no access granted for " + target);
        }
        Uri tree = Uri.parse(root[1]);
        String treeId = DocumentsContract.getTreeDocumentId(tree);
        String relative = target.substring(root[0].length()).replaceFirst("^/", "");
        int slash = relative.lastIndexOf('/');
        String parentId = slash < 0 ? treeId : treeId + (treeId.endsWith(":") ? "" : "/") + relative.substring(0, slash);
        String name = relative.substring(slash + 1);
        ContentResolver resolver = context.getContentResolver();
        Uri document = DocumentsContract.buildDocumentUriUsingTree(tree,
                parentId + (parentId.endsWith(":") ? "" : "/") + name);
        if (!new File(target).exists()) {
            document = DocumentsContract.createDocument(resolver,
                    DocumentsContract.buildDocumentUriUsingTree(tree, parentId), "application/octet-stream", name);
        }
        if (document == null) {
            throw new IOException("cannot create " + target);
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = resolver.openOutputStream(document, "wt")) {
            FileMimeTypes.copy(in, out);
        }
    }

    /** The granted storage root that holds path and its tree URI, or null. */
    private static String[] grantedRoot(String path) {
        String granted = PrefManager.get(PrefManager.PrefType.SP).getString(PrefKey.SECONDARY_STORAGE_CARD_PERMISSION_URI, null);
        if (granted == null) {
            return null;
        }
        try {
            JSONObject roots = new JSONObject(granted);
            for (Iterator<String> it = roots.keys(); it.hasNext(); ) {
                String root = it.next();
                if (path.startsWith(root)) {
                    return new String[] {root, roots.getString(root)};
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
