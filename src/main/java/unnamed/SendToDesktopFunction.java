package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.shortcut.home.HomePageShortCutActivity;

/**
 * The send-to-desktop offer of the function card: asks the launcher to pin the app's home-page
 * shortcut to the home screen. It is offered while the launcher can pin shortcuts and none was asked for.
 */
public final class SendToDesktopFunction implements FunctionRegistry.FunctionHandler {
    private static final String KEY_SENT = "infoflow_sent_to_desktop";
    private final Context context;

    public SendToDesktopFunction(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handle(CardBase card, FunctionRegistry.FinishCallback finishCallback) {
        // The home-page shortcut opens the app at its home, not at the document that was open last.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(context, HomePageShortCutActivity.class);
        if (!isSupported()) {
            return false;
        }
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "desktop")
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(Icon.createWithResource(context, android.R.drawable.sym_def_app_icon))
                .setIntent(launch)
                .build();
        context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        prefs.preferences.edit().putBoolean(KEY_SENT, true).commit();
        finishCallback.run();
        return true;
    }

    @Override
    public boolean isSupported() {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        return manager != null && manager.isRequestPinShortcutSupported();
    }

    @Override
    public boolean isActivated() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        return prefs.preferences.getBoolean(KEY_SENT, false);
    }

    @Override
    public boolean canShow() {
        return isSupported() && !isActivated();
    }
}
