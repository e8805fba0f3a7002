/*
 * Maps the content radio buttons to a scope type (worksheet 1, workbook 0, selection 2) and
 * enables the controls that type uses. It then lets the panel sync the chosen sheet and page
 * count.
 */
package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.CustomRadioGroup;

final class ContentGroupListener implements
		CustomRadioGroup.OnCheckedListener {
	final SheetPrintPanel panel;

	ContentGroupListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(int checkedId) {
		switch (checkedId) {
		case R.id.et_worksheetRadio:
			panel.applyScope.scopeType = 1;
			panel.sheetSpinner.setEnabled(true);
			panel.printAreaCheck.setEnabled(true);
			panel.areaLayout.setEnabled(true);
			break;
		case R.id.et_workbook_radio:
			panel.applyScope.scopeType = 0;
			panel.sheetSpinner.setEnabled(false);
			panel.printAreaCheck.setEnabled(true);
			panel.areaLayout.setEnabled(true);
			break;
		case R.id.et_sheet_selection_radio:
			// Selection mode turns off the sheet picker, the print-area checkbox and its row, so
			// none of them can change while it is chosen.
			panel.applyScope.scopeType = 2;
			panel.sheetSpinner.setEnabled(false);
			panel.printAreaCheck.setEnabled(false);
			panel.areaLayout.setEnabled(false);
			break;
		default:
			break;
		}
		panel.setNameAndUpdate();

		// Clearing focus ends any copies edit in progress when the content choice changes.
		panel.copiesEdit.clearFocus();
	}
}
