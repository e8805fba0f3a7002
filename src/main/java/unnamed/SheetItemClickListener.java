/*
 * Handles a pick from the sheet dropdown. It shows the name and remembers the position for
 * refreshPanel, then runs the same sheet sync as setNameAndUpdate: it re-applies the scope when
 * the sheet index changes and recounts pages for a specific range.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

// 选择表格
final class SheetItemClickListener implements AdapterView.OnItemClickListener {
	final SheetPrintPanel panel;

	SheetItemClickListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		panel.sheetSpinner.setText(panel.sheetNames.get(position));

		panel.selectedSheetIndex = position;
		// Worksheet mode finds the index by the shown name; the other modes use the active sheet.
		int sheetIndex = -1;
		// 当前是否选择工作表
		if (panel.applyScope.scopeType == 1) {
			sheetIndex = panel.sheetList.indexOfSheet(panel.sheetSpinner
					.getText().toString());
		} else {
			sheetIndex = panel.sheetList.getActiveIndex();
		}
		// An unchanged index, or one outside 0 to sheet count minus one, leaves the scope and
		// active sheet as they are.
		if (sheetIndex != panel.applyScope.sheetIndex && sheetIndex >= 0
				&& sheetIndex < panel.sheetList.getSheetCount()) {
			panel.applyScope.sheetIndex = sheetIndex;
			panel.sheetList.setActiveIndex(sheetIndex);
			panel.scopeApplier
					.apply(panel.getSheetIndexes(), panel.applyScope, true);

		}
		if (panel.pageNumRadio.isChecked()) {
			panel.loadPageCount();
			panel.updatePageRangeText(true);
			panel.applyScope.startPage = panel.pageCount > 0 ? 1 : 0;
			panel.applyScope.endPage = panel.pageCount;
		}
	}
}
