package unnamed;

import android.content.Intent;

import cn.norvavio.moffice.define.VersionManager;

/**
 * Reads what a document window was opened for from its launch intent: a read-only view asked for
 * by the phone's ROM (file manager), with the title that ROM gives for its title row.
 */
public final class IntentHelper {
    public static final String EXTRA_ROM_READ = "rom_read_mode";
    public static final String EXTRA_ROM_READ_TITLE = "rom_read_title";

    private static boolean romReadMode;
    private static String romReadTitle;

    /** Called by each document window on create with its launch intent. */
    public static void checkIntent(Intent intent) {
        romReadMode = intent.getBooleanExtra(EXTRA_ROM_READ, false);
        romReadTitle = intent.getStringExtra(EXTRA_ROM_READ_TITLE);
    }

    /** Whether a document window shows its sheet list and tabs: not in the ROM's read mode. */
    public static boolean canShow() {
        return !isRomReadMode();
    }

    public static boolean isRomReadMode() {
        return romReadMode;
    }

    public static String getRomReadTitle() {
        return romReadTitle;
    }

    /** The user leaves the ROM's read-only view for the app's own (the PDF title row's switch). */
    public static void exitRomMode() {
        romReadMode = false;
    }

    /**
     * Document windows use the background services only where the SDK is supported (see
     * MultiDocumentActivity), so only there may a save have to wait for them.
     */
    public static boolean isBackgroundWaitNeeded() {
        return VersionManager.isSdkSupported();
    }

    /** The home-page shortcut (HomePageShortCutActivity) is part of this build. */
    public static boolean isHomepageShortcutEnabled() {
        return true;
    }
}
