package cn.norvavio.core.runtime;

import cn.norvavio.moffice.OfficeApp;

import unnamed.AppConfig;
import unnamed.DisplayInfo;
import unnamed.ImageRenderer;
import unnamed.Language;
import unnamed.LocaleHelper;
import unnamed.ResourceLookup;

/**
 * The app's runtime services, reached statically: resources looked up by name.
 */
public final class Platform {
    /** The folders of the fonts that the system has. */
    public static String[] getFontPaths() {
        return new String[]{"/system/fonts"};
    }

    /** Where the app keeps its own copies of fonts. */
    public static String getFontStorePath() {
        return OfficeApp.getInstance().getPathStorage().getInternalPath() + "fonts/";
    }

    public static ResourceLookup getResourceLookup() {
        return new ResourceLookup(OfficeApp.getInstance());
    }

    public static ResourceLookup getResourceManager() {
        return getResourceLookup();
    }

    public static Object getApplicationContext() {
        return OfficeApp.getInstance();
    }

    /** Whether outside SDKs come as external libraries of their own; in this build they are part of the app. */
    public static boolean useExternalLibs() {
        return false;
    }

    /** The language of the app's UI. */
    public static Language getUILanguage() {
        return AppConfig.uiLanguage;
    }

    /** Whether the app runs as a plug-in of a host app. */
    public static boolean isPluginMode() {
        return OfficeApp.getInstance().isPluginMode;
    }

    /** The app's folder for temporary files, ending in a separator. */
    public static String getTempDirectory() {
        return OfficeApp.getInstance().getPathStorage().getTempDirectory();
    }

    /** Whether plug-ins such as the spreadsheet's charts load through IClassLoaderManager; in this build they are part of the app. */
    public static boolean useClassLoaderManager() {
        return false;
    }

    public static android.util.DisplayMetrics getDisplayMetrics() {
        return OfficeApp.getInstance().getResources().getDisplayMetrics();
    }

    /** The size and density of the app's display. */
    public static DisplayInfo getDisplayInfo() {
        DisplayInfo info = new DisplayInfo();
        info.setTo(OfficeApp.getInstance().getResources().getDisplayMetrics());
        return info;
    }

    /** The locale the app shows, such as "zh_CN". */
    public static String getLocale() {
        return LocaleHelper.getDefault().toString();
    }

    /** The service that opens and decodes document pictures. */
    /** Loads document pictures with their sizes and decodes them at a size. */
    public static unnamed.ImageManager getImageManager() {
        return new unnamed.ImageManager(getImageRenderer());
    }

    public static ImageRenderer getImageRenderer() {
        return ImageRenderer.INSTANCE;
    }

    public static ImageRenderer getImageDecoder() {
        return getImageRenderer();
    }

    public static ImageRenderer getImageFactory() {
        return getImageRenderer();
    }

    /** Reads picture files for the document. */
    public static unnamed.PictureReader getImageLoader() {
        return new unnamed.PictureReader();
    }

    private static final java.util.Map<Object, Object> OBJECT_CACHE =
            java.util.Collections.synchronizedMap(new java.util.HashMap<Object, Object>());

    /** Objects the renderers share across passes, dropped when the page drawer lets go of all. */
    public static java.util.Map<Object, Object> getObjectCache() {
        return OBJECT_CACHE;
    }

    /** The document pictures read so far. */
    public static unnamed.ImageCache getImageCache() {
        return unnamed.ImageCache.INSTANCE;
    }
}
