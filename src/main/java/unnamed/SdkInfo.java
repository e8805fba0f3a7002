package unnamed;

import android.os.Build;

/**
 * The Android release the app runs on.
 */
public final class SdkInfo {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
