/*
 * Touching the settings scroll area moves focus there and hides the keyboard. If the copies field
 * was left empty, copies is stored as 1 and the field shows 1. It returns false so the touch is
 * not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// 点击其他位置，则保存打印份数。
final class ScrollTouchListener implements View.OnTouchListener {
	final SheetPrintPanel panel;

	ScrollTouchListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		view.requestFocus();
		view.setFocusable(true);
		DeviceUtil2.hideSoftKeyboard(view);
		// 点击其他位置，保存打印份数为1
		if (panel.copiesEdit.getText().length() == 0) {
			// The field is empty here, so this always resolves to 1.
			String valText = panel.copiesEdit.getText().toString();
			if (valText.length() <= 0) {
				valText = "1";
			}
			if (panel.isValidNumber(valText)) {
				int n = Integer.valueOf(valText);
				if (n > 32767) {
					panel.setCopiesText(String.valueOf(32767));
					n = 32767;
				}
				panel.applyScope.copies = n;
				panel.updateCopyButtons(n);
			}
			panel.setCopiesText("1");
		}
		return false;
	}
}
