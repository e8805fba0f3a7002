/*
 * Handles both the plus and minus copy buttons. It reads the current count (an empty field counts
 * as 0) and steps it by one. It writes the result back only when it lands in 1 to 32767, then
 * stores it in the scope and refreshes which buttons are enabled.
 */
package unnamed;

import android.view.View;

final class CopiesButtonListener implements View.OnClickListener {
	final SheetPrintPanel panel;

	CopiesButtonListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		int value = 0;
		String str = panel.copiesEdit.getText().toString();
		if (str.length() > 0) {
			value = Integer.valueOf(str);
		}
		if (view == panel.copiesAddButton) {
			value++;
		} else if (view == panel.copiesSubButton) {
			if (value > 0) {
				value--;
			} else {
				value = 1;
			}
		}
		if (value > 0 && value <= 32767) {
			final String newVal = String.valueOf(value);
			panel.setCopiesText(newVal);

			String valText = newVal;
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
		}
	}
}
