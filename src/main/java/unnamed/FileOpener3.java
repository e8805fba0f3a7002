package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.moffice.main.local.passcode.PasscodeUnlockActivity;

/**
 * Opens the app's own screens: the passcode prompt.
 */
public final class FileOpener3 {
    public static final int REQUEST_UNLOCK = 0x3a;

    /** Asks for the passcode over the activity; the prompt answers with result code 32. */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PasscodeUnlockActivity.class), REQUEST_UNLOCK);
    }
}
