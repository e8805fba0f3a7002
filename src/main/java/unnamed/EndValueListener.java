/*
 * When the end picker drops below the start picker, pulls start down to match, e.g. start 5 and
 * end 3 becomes 3 to 3.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.control.MyNumberPicker;

final class EndValueListener implements MyNumberPicker.OnValueChangedListener {
	final SheetPrintPanel panel;

	EndValueListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onValueChanged() {
		int s = panel.startPicker.getValue();
		int e = panel.endPicker.getValue();
		if (e < s) {
			panel.startPicker.setValue(e);
		}
	}
}
