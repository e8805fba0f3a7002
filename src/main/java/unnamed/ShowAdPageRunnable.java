/*
 * Opens a web dialog for an ad page when run, using the Activity from its DialogLauncher and the
 * stored URL, fullscreen and back-key flags. Each run creates a new dialog.
 */
package unnamed;

import cn.norvavio.moffice.R;

public final class ShowAdPageRunnable implements Runnable {
    final DialogLauncher launcher;
    final String url;
    final boolean fullScreen;
    final boolean allowBack;

    public ShowAdPageRunnable(DialogLauncher launcher, String url,
                              boolean fullscreen, boolean allowBack) {
        this.launcher = launcher;
        this.url = url;
        this.fullScreen = fullscreen;
        this.allowBack = allowBack;
    }

    @Override
    public final void run() {
        AdWebDialog adWebDialog = new AdWebDialog(launcher.mActivity,
                R.style.Dialog_Fullscreen_StatusBar);
        adWebDialog.showAdPage(url, fullScreen, allowBack);
    }
}
