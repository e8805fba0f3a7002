package unnamed;

import android.view.View;

/**
 * Shows one popup at a time at its anchor (the editors' menu panels share one manager); showing
 * another closes the one before.
 */
public final class PopupManager {
    private static PopupManager instance;
    public AnchorPopup popup;

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public void show(View anchor, View content, boolean focusable) {
        dismiss();
        popup = new AnchorPopup(anchor, content);
        popup.show(focusable, false);
    }

    /** The popup shown now, or null. */
    public AnchorPopup getActivePanel() {
        return popup;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** Closes the popup at once, as when the screen is touched outside it during play. */
    public void close() {
        dismiss();
    }

    public void destroy() {
        dismiss();
    }
}
