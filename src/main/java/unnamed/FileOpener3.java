package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.passcode.PasscodeSetupActivity;
import cn.norvavio.moffice.main.local.passcode.PasscodeUnlockActivity;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;
import cn.norvavio.moffice.main.tv.PublicBrowserTVActivity;

/**
 * Opens the app's own screens: the passcode prompt and set-up, the TV file browser and the assistant page.
 */
public final class FileOpener3 {
    public static final int REQUEST_UNLOCK = 0x3a;

    /** Asks for the passcode over the activity; the prompt answers with result code 32. */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PasscodeUnlockActivity.class), REQUEST_UNLOCK);
    }

    /** With a passcode set, its settings are the set-up screen again: a new one replaces it. */
    public static void openPasscodeSettings(Activity activity) {
        openPasscodeSetup(activity);
    }

    public static void openPasscodeSetup(Activity activity) {
        activity.startActivity(new Intent(activity, PasscodeSetupActivity.class));
    }

    /** Opens the TV file browser on a folder, or on the list of USB drives (the one at path left out). */
    public static void open(Context context, String path, boolean usbMode) {
        Intent intent = new Intent(context, PublicBrowserTVActivity.class);
        intent.putExtra(BrowserPrefs.EXTRA_PATH, path);
        intent.putExtra(BrowserPrefs.EXTRA_USB_MODE, usbMode);
        context.startActivity(intent);
    }

    /** The assistant is a web page of the app's server. */
    public static Intent createAssistantIntent(Activity activity) {
        Intent intent = new Intent(activity, PushTipsWebActivity.class);
        intent.putExtra(PushExtras.EXTRA_URL, NetworkUtil.resolve(activity.getString(R.string.home_assistant_url)));
        intent.putExtra(PushExtras.EXTRA_TITLE, activity.getString(R.string.home_settings_assistant));
        return intent;
    }
}
