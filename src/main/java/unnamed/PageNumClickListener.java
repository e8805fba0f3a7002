/*
 * Opens the page-range dialog from the range button, but only while specific pages is chosen. It
 * points pageTarget at the button so the wheel listeners write their text there, and resizes the
 * page items to the current count. One dialog is kept and reused across opens, and each open
 * attaches fresh OK and Cancel listeners that commit or discard the range.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;

// 点击页码范围
final class PageNumClickListener implements View.OnClickListener {
	final SheetPrintPanel panel;

	PageNumClickListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.et_print_page_num_area:
			if (panel.numAreaGroup.getCheckedRadioButtonId() != R.id.et_print_page_num_radio) {
				break;
			}
			panel.pageTarget = panel.pageNumButton;
			// 同步pageItems的元素数与pageCount不一致时进行同步
			panel.syncPageItems();
			// With no pages there is nothing to pick, so the dialog is not shown.
			if (panel.pageCount == 0) {
				return;
			}
			if (panel.rangeDialog == null) {
				panel.rangeDialog = new CustomDialog(panel.mContext, CustomDialog.DialogStyle.none);
			}
			panel.rangeDialog.setAutoDismiss(false);
			panel.rangeDialog.setTitleRes(R.string.public_print_page_num);
			// The dialog view is inflated once and shared, so it is detached from any earlier
			// parent before it is set on the dialog again.
			if (panel.rangeDialogView.getParent() != null) {
				ViewGroup vg = (ViewGroup) panel.rangeDialogView.getParent();
				vg.removeView(panel.rangeDialogView);
			}
			panel.rangeDialog.setView(panel.rangeDialogView);
			panel.rangeDialog.clearPanelPadding();
			panel.rangeDialog.setLimitHeight2(1.0f);
			panel.rangeDialogView.getLayoutParams().height = panel.dialogHeight;
			panel.rangeDialog.setPositiveButton(R.string.public_ok, new RangeOkListener(this));
			panel.rangeDialog.setNegativeButton(R.string.public_cancel, new RangeCancelListener(this));
			final int base = 1;
			// Both pickers span 1 to pageCount and start from the stored range.
			panel.startPicker.setMinValue(base);
			panel.endPicker.setMinValue(base);
			panel.startPicker.setMaxValue(panel.pageCount);
			panel.endPicker.setMaxValue(panel.pageCount);
			panel.startPicker.setValue(panel.applyScope.startPage);
			panel.endPicker.setValue(panel.applyScope.endPage);
			panel.rangeDialog.show();
			// The wheels are filled after the dialog is shown and span the full list from first to
			// last, e.g. 1 to 5 for five pages.
			panel.startWheel.setList(panel.pageItems);
			panel.endWheel.setList(panel.pageItems);
			panel.startWheel.setCurrIndex(0);
			panel.endWheel.setCurrIndex(panel.pageItems.size() - 1);
			panel.endWheel.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
