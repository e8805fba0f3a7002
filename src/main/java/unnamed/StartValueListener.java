/*
 * When the start picker passes the end picker, pushes end up to match, e.g. start 6 over end 4
 * becomes 6 to 6.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.control.MyNumberPicker;

final class StartValueListener implements MyNumberPicker.OnValueChangedListener {
	final SheetPrintPanel panel;

	StartValueListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onValueChanged() {
		int s = panel.startPicker.getValue();
		int e = panel.endPicker.getValue();
		if (e < s) {
			panel.endPicker.setValue(s);
		}
	}
}
