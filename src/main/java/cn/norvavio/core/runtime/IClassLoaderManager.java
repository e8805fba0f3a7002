package cn.norvavio.core.runtime;

/**
 * Hands out the class loader of the external libraries (ad and other outside SDKs). In this build
 * they are part of the app, so it is the app's own class loader.
 */
public final class IClassLoaderManager {
    private static final IClassLoaderManager INSTANCE = new IClassLoaderManager();

    public static IClassLoaderManager getInstance() {
        return INSTANCE;
    }

    public ClassLoader getExternalLibsClassLoader() {
        return IClassLoaderManager.class.getClassLoader();
    }

    /** The class loader of the share-play plug-in; in this build it is part of the app. */
    public ClassLoader getSharePlayClassLoader() {
        return IClassLoaderManager.class.getClassLoader();
    }

    /** The class loader of the spreadsheet plug-in (its charts); in this build it is part of the app. */
    public ClassLoader getSsClassLoader() {
        return IClassLoaderManager.class.getClassLoader();
    }
}
