package unnamed;

import android.view.View;

/**
 * Shows one popup at a time at its anchor (the editors' menu panels share one manager); showing
 * another closes the one before.
 */
public final class PopupManager {
    private static PopupManager instance;
    public AnchorPopup popup;
    private PopupListener owner;
    private long token;

    /** A panel that takes the manager's popup for itself, and hears when it goes. */
    public interface PopupListener {
        void onAttached(PopupManager popupManager);

        void onDismiss(ChangeEvent reason);

        void onRefresh();

        /** Whether the panel may show at all now. */
        boolean isFeatureAllowed();
    }

    /** The panel that holds the popup now, or null. */
    public PopupListener getOwner() {
        return owner;
    }

    /** Counts the panels that took the popup: each one's turn has its own token. */
    public long getToken() {
        return token;
    }

    /** The panel takes the popup, if it may show now. */
    public void attach(PopupListener listener) {
        if (listener.isFeatureAllowed()) {
            owner = listener;
            token++;
            listener.onAttached(this);
        }
    }

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public void show(View anchor, View content, boolean focusable) {
        if (popup != null) {
            popup.dismiss();
        }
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
        if (owner != null) {
            PopupListener gone = owner;
            owner = null;
            gone.onDismiss(new ChangeEvent());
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
