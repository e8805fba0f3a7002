/*
 * Creates a file in a folder and returns it paired with a flag that is false when the file already
 * existed. On IOException it logs and returns null, or throws a RuntimeException when
 * ErrorUtil.shouldRethrow says so.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;

public class FileCreator {

    private static final String TAG = FileCreator.class.getSimpleName();

    public static ValuePair<File, Boolean> createFile(String filePath, String fileName) {
        ValuePair<File, Boolean> result = null;
        File file = new File(filePath, fileName);
        try {
            boolean created = file.createNewFile();
            result = new ValuePair<File, Boolean>(file, created);
        } catch (IOException e) {
            Log.f(TAG, "分文件夹创建文件失败！", e);
            if (ErrorUtil.shouldRethrow(e)) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }
}
