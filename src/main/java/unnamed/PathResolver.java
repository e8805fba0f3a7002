package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The file that a launch intent names: a file: URI, a path in the FILEPATH extra, or a
 * content: URI whose provider gives a file path.
 */
public final class PathResolver {
    private final Activity activity;

    public PathResolver(Activity activity) {
        this.activity = activity;
    }

    /** The path, or null when the intent names no file. */
    public String resolve() {
        Intent intent = activity.getIntent();
        String path = intent.getStringExtra("FILEPATH");
        if (!PathUtil.isEmpty(path)) {
            return path;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        if ("file".equals(data.getScheme())) {
            return data.getPath();
        }
        if ("content".equals(data.getScheme())) {
            try (android.database.Cursor cursor = activity.getContentResolver().query(data, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
