/*
 * Commits the picker values as the stored page range, raising end to at least start (e.g. 4 and 2
 * gives 4 to 4). It then refreshes the range text and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

// 点击了确定
final class RangeOkListener implements DialogInterface.OnClickListener {
	final PageNumClickListener owner;

	RangeOkListener(PageNumClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.panel.startPicker.clearFocus();
		owner.panel.endPicker.clearFocus();
		final int s = owner.panel.startPicker.getValue();
		final int pickedEnd = owner.panel.endPicker.getValue();
		final int e = pickedEnd >= s ? pickedEnd : s;
		owner.panel.applyScope.startPage = s;
		owner.panel.applyScope.endPage = e;
		// Passing false makes the button show the stored start and end rather than the full count.
		owner.panel.updatePageRangeText(false);

		DeviceUtil2.hideSoftKeyboard(owner.panel.endPicker);
		dialog.dismiss();
	}
}
