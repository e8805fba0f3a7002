package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import java.util.BitSet;

/**
 * The writer window's numbered switches: 2 turns with the device, 14 keeps the screen on, 21 is a
 * projection in progress. Setting one applies it to the window.
 */
public final class WriterConfig {
    public static final int AUTO_ROTATE = 2;
    public static final int KEEP_AWAKE = 14;
    public static final int PROJECTING = 21;
    private final Activity window;
    private final BitSet flags = new BitSet();

    public WriterConfig(Activity window) {
        this.window = window;
        flags.set(AUTO_ROTATE);
    }

    public boolean getFlag(int flag) {
        return flags.get(flag);
    }

    public void setFlag(int flag, boolean on) {
        flags.set(flag, on);
        if (flag == AUTO_ROTATE) {
            window.setRequestedOrientation(on ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else if (flag == KEEP_AWAKE) {
            if (on) {
                window.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
