/*
 * Base class for popup panels that a PopupManager drives and that hide after a delay. The
 * DelayedHideHelper created in the constructor is shared by show, activate and postHide. postHide
 * queues the helper's hide runnable on the UI handler only when delayed hide is enabled and an
 * editor context exists. Dismissal cancels any pending hide.
 */
package unnamed;

import cn.norvavio.moffice.define.VersionManager;

public abstract class AutoHidePanel implements PopupManager.PopupListener {
	private DelayedHideHelper hideHelper;

	public AutoHidePanel() {
		hideHelper = new DelayedHideHelper(this);
	}

	public final void postHide(long delay) {
		EditorContext2 editorContext = DeviceUtil3.getEditorContext();
		if (DelayedHideHelper.isDelayedHideEnabled() && editorContext != null) {
			// Removing the pending hide first keeps at most one queued. Each call pushes it back
			// to the given delay from now.
			UiHandler.removeCallbacks(hideHelper.hideRunnable);
			UiHandler.postDelayed(hideHelper.hideRunnable, delay);
		}
	}

	/**
	 * True only when a popup manager exists, owns this panel, and is either showing or holds the
	 * given token.
	 */
	public final boolean isActiveFor(long token) {
		boolean result = false;
		PopupManager mgr = DeviceUtil3.getPopupManager();
		if (mgr != null && this == mgr.getOwner()) {
			if (mgr.isShowing() || mgr.getToken() == token) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onAttached(PopupManager popupManager) {
	}

	public final void cancelHide() {
		DelayedHideHelper.cancelDelayedHide();
	}

	@Override
	public void onDismiss(ChangeEvent reason) {
		// Cancelling on dismiss stops a queued hide from running after the panel has already
		// closed.
		cancelHide();
	}

	@Override
	public void onRefresh() {
	}

	public final boolean activate() {
		hideHelper.attach(this);
		return DelayedHideHelper.isDelayedHideEnabled();
	}

	@Override
	public final boolean isFeatureAllowed() {
        // Allowed only when the document does not report feature 21 and
        // VersionManager.isTvMeeting() is false.
        boolean allowed = !DeviceUtil3.getEditorContext().core.getDocument().hasFeature(21) && !VersionManager.isTvMeeting();
		return allowed;
	}

	/**
	 * Reports the helper's shared delayed-hide flag rather than any state kept by this panel.
	 */
	public final boolean isShowing() {
		return DelayedHideHelper.isDelayedHideEnabled();
	}

	public final void show(int delay) {
		hideHelper.prePopup(this, delay);
	}
}
