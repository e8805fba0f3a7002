/*
 * Counterpart of EndWheelListener for the start wheel. For the sheet target it shows the start
 * wheel's text; for the page button it moves the end wheel forward when start passes it, then
 * shows "start－end".
 */
package unnamed;

import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class StartWheelListener implements WheelView.OnChangeListener {
	final SheetPrintPanel panel;

	StartWheelListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onChanged(WheelView wheelView) {
		if (panel.pageTarget == panel.sheetSpinner) {
			panel.pageTarget.setText(panel.startWheel.getCurrent().text);
		} else if (panel.pageTarget == panel.pageNumButton) {
			PageItem startItem = panel.startWheel.getCurrent();
			PageItem endItem = panel.endWheel.getCurrent();
			int si = startItem.number;
			int ei = endItem.number;
			if (ei < si) {
				// The start number doubles as an index into the end wheel's list, since page item
				// numbers match their positions.
				panel.endWheel.setCurrIndex(si);
				endItem = panel.endWheel.getCurrent();
				panel.endWheel.invalidate();
			}
			panel.pageNumButton
					.setText(startItem.text + "－" + endItem.text);
		}
	}
}
