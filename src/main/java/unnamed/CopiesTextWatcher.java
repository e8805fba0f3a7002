/*
 * Keeps the scope's copies count in step with typed text. A lone "0" is cleared, unchanged text is
 * ignored, an empty field counts as 1, and values above 32767 are clamped back into the field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class CopiesTextWatcher implements TextWatcher {
	final SheetPrintPanel panel;
	/**
	 * Text captured before each edit, compared afterwards to skip edits that leave the text as it
	 * was.
	 */
	private String lastText;

	CopiesTextWatcher(SheetPrintPanel panel) {
		this.panel = panel;
		this.lastText = "";
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String str = panel.copiesEdit.getText().toString();
		if (str.length() == 1 && str.equals("0")) {
			s.clear();
		} else {
			if (str.equals(lastText)) {
				return;
			}

			String valText = str;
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
