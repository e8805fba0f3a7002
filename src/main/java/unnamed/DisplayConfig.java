package unnamed;

import android.os.Build;

/**
 * Display options: immersive (edge-to-edge) screens need translucent system bars, which exist from
 * API 19.
 */
public final class DisplayConfig {
    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
