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
		// The position indexes sheetNames, which follows sheet order.
		panel.sheetSpinner.setText(panel.sheetNames.get(position));

		// Remembered so refreshPanel can restore this pick in worksheet scope.
		panel.selectedSheetIndex = position;
		int sheetIndex = -1;
		// 当前是否选择工作表
		if (unnamed.ApplyScope.scopeType == 1) {
			sheetIndex = unnamed.SheetList.indexOfSheet(panel.sheetSpinner
					.getText().toString());
		} else {
			sheetIndex = unnamed.SheetList.getActiveIndex();
		}
		if (sheetIndex != unnamed.ApplyScope.sheetIndex && sheetIndex >= 0
				&& sheetIndex < unnamed.SheetList.getSheetCount()) {
			unnamed.ApplyScope.sheetIndex = sheetIndex;
			unnamed.SheetList.setActiveIndex(sheetIndex);
			panel.scopeApplier
					.apply(panel.getSheetIndexes(), unnamed.ApplyScope, true);

		}
		// A page range is reset to the new sheet's full range.
		if (panel.pageNumRadio.isChecked()) {
			panel.loadPageCount();
			panel.updatePageRangeText(true);
			unnamed.ApplyScope.startPage = panel.pageCount > 0 ? 1 : 0;
			unnamed.ApplyScope.endPage = panel.pageCount;
		}
	}
}
