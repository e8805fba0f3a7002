/*
 * Switches between printing all pages and printing specific pages. All pages is stored as a 0 to 0
 * range with the range button disabled; specific pages recounts pages and preselects the full
 * range from 1 to the count.
 */
package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.CustomRadioGroup;

final class NumAreaGroupListener implements CustomRadioGroup.OnCheckedListener {
	final SheetPrintPanel panel;

	NumAreaGroupListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(int checkedId) {
		switch (checkedId) {
		case R.id.et_print_page_all_radio:
			panel.applyScope.startPage = 0;
			panel.applyScope.endPage = 0;
			panel.pageNumButton.setEnabled(false);
			break;
		case R.id.et_print_page_num_radio:
			// The count is loaded first because both the range text and the end page read it.
			panel.loadPageCount();
			panel.updatePageRangeText(true);

			panel.applyScope.startPage = panel.pageCount > 0 ? 1 : 0;
			panel.applyScope.endPage = panel.pageCount;
			panel.pageNumButton.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
