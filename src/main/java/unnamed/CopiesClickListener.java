/*
 * Makes the copies field focusable again when it is tapped.
 */
package unnamed;

import android.view.View;

final class CopiesClickListener implements View.OnClickListener {
	final SheetPrintPanel panel;

	CopiesClickListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.copiesEdit.setFocusable(true);
	}
}
