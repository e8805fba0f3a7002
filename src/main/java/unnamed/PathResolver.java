package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file that a launch intent names: a file: URI, a path in the FILEPATH extra, or a
 * content: URI: the file path its provider gives, else a copy of its stream.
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
                if (cursor != null && cursor.moveToFirst() && !PathUtil.isEmpty(cursor.getString(0))) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // a provider without file paths: its stream is copied below
            }
            return copy(data);
        }
        return null;
    }

    /** A copy of the stream of a content: URI under its name in the app's cache, or null when it can't be read. */
    private String copy(Uri data) {
        String name = data.getLastPathSegment();
        try (android.database.Cursor cursor = activity.getContentResolver().query(data, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !PathUtil.isEmpty(cursor.getString(0))) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // the URI's own name stands
        }
        File copy = new File(new File(activity.getCacheDir(), "sent"), new File(String.valueOf(name)).getName());
        copy.getParentFile().mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(data); OutputStream out = new FileOutputStream(copy)) {
            FileMimeTypes.copy(in, out);
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
