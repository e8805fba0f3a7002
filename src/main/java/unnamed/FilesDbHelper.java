package unnamed;

import java.io.File;
import java.io.IOException;

/** Finds a shared file that this device already holds, by its MD5 sum. */
public class FilesDbHelper {
    /** The path of a file in the share folder with that MD5 sum, or null. */
    public String findByMd5(String md5) {
        File[] files = FileTransferUtil.getShareFolder().listFiles();
        if (md5 == null || files == null) {
            return null;
        }
        for (File file : files) {
            try {
                if (file.isFile() && md5.equals(FileTransferUtil.md5(file))) {
                    return file.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
