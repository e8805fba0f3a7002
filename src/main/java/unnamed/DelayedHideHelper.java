package unnamed;

/**
 * Shows an auto-hiding panel after a delay and hides it when its hide comes due: the panel holds
 * the popup manager's popup meanwhile.
 */
final class DelayedHideHelper {
    final Runnable hideRunnable;
    private Runnable pendingShow;

    DelayedHideHelper(final AutoHidePanel panel) {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (PopupManager.getInstance().getOwner() == panel) {
                    PopupManager.getInstance().dismiss();
                }
            }
        };
    }

    /** An auto-hiding panel holds the popup now. */
    static boolean isDelayedHideEnabled() {
        return PopupManager.getInstance().getOwner() instanceof AutoHidePanel;
    }

    /** The auto-hiding panel that holds the popup lets it go at once. */
    static void cancelDelayedHide() {
        if (isDelayedHideEnabled()) {
            PopupManager.getInstance().dismiss();
        }
    }

    void attach(AutoHidePanel panel) {
        PopupManager.getInstance().attach(panel);
    }

    /** The panel takes the popup after delay ms; a later call replaces a show still waiting. */
    void prePopup(final AutoHidePanel panel, int delay) {
        if (pendingShow != null) {
            UiHandler.removeCallbacks(pendingShow);
        }
        pendingShow = new Runnable() {
            @Override
            public void run() {
                pendingShow = null;
                attach(panel);
            }
        };
        UiHandler.postDelayed(pendingShow, delay);
    }
}
