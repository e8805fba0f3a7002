/*
 * Stores the print-area checkbox state in the shared scope. When a specific page range is active,
 * it re-applies the scope, recounts pages and resets the range to the whole new count, e.g. 1 to 5
 * for five pages, or 0 to 0 for none.
 */
package unnamed;

import android.widget.CompoundButton;

// 勾选忽略打印区域
final class AreaCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SheetPrintPanel panel;

	AreaCheckListener(SheetPrintPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		panel.applyScope.printArea = isChecked;
		if (panel.pageNumRadio.isChecked()) {
			panel.scopeApplier
					.apply(panel.getSheetIndexes(), panel.applyScope, true);
			panel.loadPageCount();
			panel.updatePageRangeText(true);
			panel.applyScope.startPage = panel.pageCount > 0 ? 1 : 0;
			panel.applyScope.endPage = panel.pageCount;
		}
		panel.setDirty(true);
	}
}
