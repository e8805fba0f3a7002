/*
 * Hides the soft keyboard on any editor action from the copies field and returns false, so the
 * action is not consumed and default handling still runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final SheetPrintPanel panel;

	EditorActionListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		DeviceUtil2.hideSoftKeyboard(v);
		return false;
	}
}
