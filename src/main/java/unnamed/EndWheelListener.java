/*
 * Reacts to the end wheel. For the sheet target it shows the start wheel's text. For the page
 * button it moves the start wheel back when end falls before start, then shows the range as
 * "start－end".
 */
package unnamed;

import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class EndWheelListener implements WheelView.OnChangeListener {
	final SheetPrintPanel panel;

	EndWheelListener(SheetPrintPanel panel) {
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
				// Page item numbers equal their list positions, since syncPageItems sets number to
				// the index, so the end number is a usable start index.
				panel.startWheel.setCurrIndex(ei);
				startItem = panel.startWheel.getCurrent();
				panel.startWheel.invalidate();
			}
			panel.pageNumButton
					.setText(startItem.text + "－" + endItem.text);
		}
	}
}
