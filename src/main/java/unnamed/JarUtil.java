package unnamed;

import android.content.Context;

/**
 * Hands out the class loaders of the spreadsheet and presentation editors. In this build the
 * editors are part of the app, so both are the app's own class loader.
 */
public final class JarUtil {
    private static JarUtil instance;

    public static synchronized JarUtil getInstance(Context context) {
        if (instance == null) {
            instance = new JarUtil();
        }
        return instance;
    }

    public ClassLoader getSsClassLoader() {
        return JarUtil.class.getClassLoader();
    }

    public ClassLoader getPptClassLoader() {
        return JarUtil.class.getClassLoader();
    }
}
