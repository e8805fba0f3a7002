package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.norvavio.moffice.documentmanager.PreStartActivity;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The documents that screens hold open (paths compared ignoring case), and opening a document in
 * the app through its start.
 */
public final class DocumentSessionA {
    private static final Set<String> openPaths = new HashSet<>();

    public static void register(Context context, String path) {
        openPaths.add(path.toLowerCase(Locale.ROOT));
    }

    public static void unregister(Context context, String path) {
        openPaths.remove(path.toLowerCase(Locale.ROOT));
    }

    /** Opens path in its editor; mode and readOnly are not passed on, as no editor reads them yet. */
    public static void start(Context context, String path, int mode, boolean readOnly, boolean newTask) {
        Intent intent = new Intent(context, PreStartActivity.class);
        intent.setData(Uri.fromFile(new File(path)));
        intent.putExtra("FILEPATH", path);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
