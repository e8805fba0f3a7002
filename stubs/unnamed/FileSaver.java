// Stand-in for the presentation engine's saving (the engine that writes office files is not
// rebuilt): it writes the deck's file as it was read to the deck's save path; the backups of decks
// that a window left lie in the app's files, ppt_backup/, named by the deck's path.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class FileSaver {
    public static void save(String path, SlideShow slideShow, Context context) throws IOException {
        String target = getSavedPath(path);
        if (!target.equals(path) && !FileMimeTypes.copyFile(path, target)) {
            throw new IOException("cannot write " + target);
        }
    }

    /** The backup of the deck at path that an earlier window left, or null when there is none. */
    public static String findBackup(String path, Context context) {
        File backup = backupOf(path, context);
        return backup.exists() ? backup.getPath() : null;
    }

    /** A backup for a deck whose file is gone: the newest backup of a file of that name. */
    public static String restoreBackup(String path, Context context) {
        File[] backups = new File(context.getFilesDir(), "ppt_backup").listFiles();
        File newest = null;
        String suffix = "_" + PathUtil.getFileName(path);
        for (File backup : backups == null ? new File[0] : backups) {
            if (backup.getName().endsWith(suffix) && (newest == null || backup.lastModified() > newest.lastModified())) {
                newest = backup;
            }
        }
        return newest == null ? null : newest.getPath();
    }

    public static void cleanBackup(String path, Context context) {
        backupOf(path, context).delete();
    }

    public static void deleteBackup(List<String> paths) {
        for (String path : paths) {
            new File(path).delete();
        }
    }

    private static File backupOf(String path, Context context) {
        return new File(new File(context.getFilesDir(), "ppt_backup"), Md5Util.md5(path) + "_" + PathUtil.getFileName(path));
    }

    /** Where the deck at path is saved. */
    public static String getSavedPath(String path) {
        return PathHelper.toPath(path);
    }
}
