/*
 * Cancels the page-range dialog by hiding the keyboard and dismissing it; the stored range is not
 * touched.
 */
package unnamed;

import android.content.DialogInterface;

final class RangeCancelListener implements DialogInterface.OnClickListener {
	final PageNumClickListener owner;

	RangeCancelListener(PageNumClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeviceUtil2.hideSoftKeyboard(owner.panel.endPicker);
		dialog.dismiss();
	}
}
