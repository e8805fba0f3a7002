// Stand-in for the WelneFen ad SDK's utilities: logging to logcat, the external storage folder and
// deleting a file.
package com.welnefen.ads.collect;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class AdsUtils {
    private static final String TAG = "STAds";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logErrorMessage(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(String message, Exception e) {
        Log.e(TAG, message, e);
    }

    public static String getSdCardDir() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
