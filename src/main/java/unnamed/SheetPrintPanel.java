/*
 * Print settings panel for a spreadsheet. It finds its views, wires the listener classes that
 * share its package-visible fields, and copies the stored scope into the controls each time it is
 * shown. Listeners write choices into applyScope as they happen; save writes that scope to the
 * sheet list when a change was recorded, and restore copies savedScope back and redraws. Page
 * counts come from PageCounter and feed both the range text and the pageItems list shown in the
 * wheels. initViews and loadData must both run before refreshPanel, which reads the views and
 * lists they build.
 */
package unnamed;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.phone.CustomRadioGroup;
import cn.norvavio.moffice.spreadsheet.control.MyNumberPicker;

import java.util.ArrayList;
import java.util.List;

/*
 * 表格打印
 */
public final class SheetPrintPanel extends BasePanel2 {
	/*
	 * UI
	 */
	// 滚动视图
	private View scrollView;
	// 内容
	private CustomRadioGroup contentGroup;
	// 工作表内容
	private RadioButton worksheetRadio;
	// 工作簿内容
	private RadioButton workbookRadio;
	// 选定内容
	private RadioButton selectionRadio;
	// 打印区域
	CheckBox printAreaCheck;

	// 显示忽略区
	LinearLayout areaLayout;
	// 页码范围
	CustomRadioGroup numAreaGroup;

	// 选择表格
	NewSpinner sheetSpinner;

	// 页码范围：指定页
	RadioButton pageNumRadio;

	// 页码范围：全部
	private RadioButton pageAllRadio;
	// 页码范围
	Button pageNumButton;

	// 页码范围对话框
	CustomDialog rangeDialog;

	/**
	 * Page-range dialog content, inflated once in initViews and reattached each time the dialog
	 * opens.
	 */
	View rangeDialogView;
	// 页码范围：开始页
	MyNumberPicker startPicker;
	// 页码范围：结束页
	MyNumberPicker endPicker;
	// 开始页变化
	private MyNumberPicker.OnValueChangedListener startChangeListener;
	// 结束页变化
	private MyNumberPicker.OnValueChangedListener endChangeListener;
	// 最大页数
	int pageCount;

	// 打印份数
	EditText copiesEdit;

	// 加
	View copiesAddButton;

	// 减
	View copiesSubButton;

	/**
	 * Hidden entirely when hideCopiesLayout is set.
	 */
	private ViewGroup copiesLayout;

	// 打印
	private TextView printButton;

	private final int largeHeight = (int) (192 * OfficeApp.density);
	private final int smallHeight = (int) (155 * OfficeApp.density);
	/**
	 * Picks the taller height at density 2.0 and up, e.g. 192*2 = 384 px; at density 1.5 it is
	 * 155*1.5 = 232 px after truncation.
	 */
	final int dialogHeight = OfficeApp.density >= 2.0f ? largeHeight
			: smallHeight;

	/*
	 * Data
	 */
	private ArrayList<PageItem> sheetItems;
	/**
	 * Display names in sheet-list order, so a dropdown position is also a sheet position.
	 */
	ArrayList<String> sheetNames;
	/**
	 * One item per page, numbered from 0 with text starting at "1"; resized by syncPageItems to
	 * match pageCount.
	 */
	ArrayList<PageItem> pageItems;
	/*
	 * State
	 */
	// 当前选定的工作表索引
	int selectedSheetIndex;
	// 需要选择的值，分别用于工作表名称，页码
	TextView pageTarget;

	// 正在输入的打印份数
	private TextWatcher copiesWatcher;

	// 是否勾选忽略打印区域
	private CompoundButton.OnCheckedChangeListener checkedListener;

	public SheetPrintPanel(View contentView) {
		super(contentView);
	}

	/**
	 * Enables both copy buttons, then disables minus at 1 and plus at 32767, the ends of the
	 * allowed range; other values, e.g. 0, leave both enabled.
	 */
	final void updateCopyButtons(int value) {
		copiesAddButton.setEnabled(true);
		copiesSubButton.setEnabled(true);
		if (value == 1) {
			copiesSubButton.setEnabled(false);
		} else if (value == 32767) {
			copiesAddButton.setEnabled(false);
		}
	}

	// 同步选定的工作表，选择了页码范围时重新计算页数
	void setNameAndUpdate() {
		// Worksheet mode looks the sheet up by the spinner's text; otherwise the active sheet is
		// used.
		int sheetIndex;
		if (applyScope.scopeType == 1) {
			sheetIndex = sheetList.indexOfSheet(sheetSpinner.getText()
					.toString());
		} else {
			sheetIndex = sheetList.getActiveIndex();
		}
		// Skips the apply when the index is unchanged or outside 0 to sheet count minus one.
		if (sheetIndex != applyScope.sheetIndex && sheetIndex >= 0
				&& sheetIndex < sheetList.getSheetCount()) {
			applyScope.sheetIndex = sheetIndex;
			sheetList.setActiveIndex(sheetIndex);
			scopeApplier.apply(getSheetIndexes(), applyScope, true);
		}
		// Specific-pages mode recounts, because the sheet or scope may have just changed.
		if (pageNumRadio.isChecked()) {
			loadPageCount();
			updatePageRangeText(true);
			// Resets the range to the whole recounted document, or to 0 to 0 when there are no
			// pages.
			applyScope.startPage = pageCount > 0 ? 1 : 0;
			applyScope.endPage = pageCount;
		}
	}

	/**
	 * Copies applyScope into every control: the sheet dropdown and content radio, the page-range
	 * radio and text, the copies field and the print-area checkbox.
	 */
	private void refreshPanel() {
		// Empties the spinner's current item list before a fresh adapter over sheetNames is set.
		List list = sheetSpinner.getItemList();
		if (list != null) {
			list.clear();
		}
		sheetSpinner
				.setAdapter(new ArrayAdapter<String>(mContext,
						R.layout.phone_ss_simple_dropdown_hint, sheetNames));
		switch (applyScope.scopeType) {
		case 0:
			sheetSpinner.setSelection(sheetList.getActiveIndex());
			workbookRadio.setChecked(true);
			break;
		case 1:
			// -1 means no sheet was picked from the dropdown since loadData, so the active sheet
			// is shown.
			if (selectedSheetIndex == -1) {
				sheetSpinner.setSelection(sheetList.getActiveIndex());
			} else {
				sheetSpinner.setSelection(selectedSheetIndex);
			}
			worksheetRadio.setChecked(true);
			break;
		case 2:
			sheetSpinner.setSelection(sheetList.getActiveIndex());
			selectionRadio.setChecked(true);
			break;
		default:
			break;
		}

		// ==============================================================

		boolean showPageRange = applyScope.endPage > 0;
		// A stored end page of 0 means all pages, e.g. endPage 0 checks the all radio while
		// endPage 3 checks specific pages.
		boolean selectAllPages = !showPageRange;
		if (selectAllPages) {
			pageAllRadio.setChecked(true);
		} else {
			pageNumRadio.setChecked(true);
		}

		if (showPageRange) {
			// In all-pages mode the count and items keep their previous values.
			loadPageCount();
			syncPageItems();
		}

		updatePageRangeText(selectAllPages);

		// The range button is usable only in specific-pages mode.
		pageNumButton.setEnabled(!selectAllPages);
		// 打印份数
		copiesEdit.removeTextChangedListener(copiesWatcher);
		copiesEdit.setText(String.valueOf(applyScope.copies));
		updateCopyButtons(applyScope.copies);
		copiesEdit.addTextChangedListener(copiesWatcher);
		printAreaCheck.setOnCheckedChangeListener(null);
		printAreaCheck.setChecked(applyScope.printArea);
		printAreaCheck.setOnCheckedChangeListener(checkedListener);
		DeviceUtil2.hideSoftKeyboard(copiesEdit);
		// Wheel listeners are attached here on each show, not in initViews.
		startWheel.setOnChangeListener(startWheelListener);
		endWheel.setOnChangeListener(endWheelListener);
	}

	/**
	 * Counts pages for the current scope through PageCounter and caches the result in pageCount,
	 * which the range text, page items and dialog pickers all read.
	 */
	final void loadPageCount() {
		PageCounter.countPages(DeviceFlags.filePath, sheetList, applyScope,
				(short) 0);
		pageCount = PageCounter.getPages();
	}

	/**
	 * With selectAllPages, or when a stored page is 0, the text falls back to 1 (or 0 with no
	 * pages) and to pageCount. For example, a count of 5 with range 2 to 4 gives "2－4" when false
	 * and "1－5" when true.
	 */
	final void updatePageRangeText(boolean selectAllPages) {
		final String startText = !selectAllPages && applyScope.startPage > 0 ? String
				.valueOf(applyScope.startPage) : pageCount > 0 ? "1" : "0";
		final String endText = !selectAllPages && applyScope.endPage > 0 ? String
				.valueOf(applyScope.endPage) : String.valueOf(pageCount);
		pageNumButton.setText(startText + "－" + endText);
	}

	final void setCopiesText(String text) {
		// Text that isValidNumber rejects is ignored; accepted text is written with the cursor
		// moved to its end.
		if (isValidNumber(text)) {
			copiesEdit.setText(text);
			copiesEdit.setSelection(text.length());
		}
	}

	@Override
	protected final void initViews(View rootView) {
		scrollView = rootView.findViewById(R.id.et_print_setting_scrollview);

		contentGroup = (CustomRadioGroup) rootView
				.findViewById(R.id.et_print_content_group);
		worksheetRadio = (RadioButton) rootView
				.findViewById(R.id.et_worksheetRadio);
		workbookRadio = (RadioButton) rootView
				.findViewById(R.id.et_workbook_radio);
		selectionRadio = (RadioButton) rootView
				.findViewById(R.id.et_sheet_selection_radio);
		printAreaCheck = (CheckBox) rootView
				.findViewById(R.id.et_print_area_check);
		numAreaGroup = (CustomRadioGroup) rootView
				.findViewById(R.id.et_print_num_area_group);

		pageAllRadio = (RadioButton) rootView
				.findViewById(R.id.et_print_page_all_radio);
		sheetSpinner = (NewSpinner) rootView
				.findViewById(R.id.et_select_sheet_spinner);
		sheetSpinner.setFocusable(false);
		sheetSpinner.setSingleLine();
		pageNumRadio = (RadioButton) rootView
				.findViewById(R.id.et_print_page_num_radio);
		pageNumButton = (Button) rootView
				.findViewById(R.id.et_print_page_num_area);

		copiesEdit = (EditText) rootView
				.findViewById(R.id.et_print_copys_count);
		copiesLayout = (ViewGroup) rootView
				.findViewById(R.id.et_print_print_copys_layout);

		// The copies row is removed entirely when hideCopiesLayout is set.
		if (hideCopiesLayout) {
			copiesLayout.setVisibility(View.GONE);
		}

		copiesAddButton = rootView
				.findViewById(R.id.et_print_copys_add_btn);
		copiesSubButton = rootView
				.findViewById(R.id.et_print_copys_sub_btn);
		printButton = (TextView) rootView.findViewById(R.id.et_print_btn);

		// Inflated without a parent; the range dialog attaches it later.
		rangeDialogView = LayoutInflater.from(mContext).inflate(
				R.layout.et_print_page_range_dialog, null);
		startPicker = (MyNumberPicker) rangeDialogView
				.findViewById(R.id.et_print_page_range_start);
		endPicker = (MyNumberPicker) rangeDialogView
				.findViewById(R.id.et_print_page_range_end);
		holdWheels(rangeDialogView);

		/*
		 * listeners
		 */
		scrollView.setOnTouchListener(new ScrollTouchListener(this));

		contentGroup.setOnCheckedChangeListener(new ContentGroupListener(this));
		// This one instance serves the range button and is handed to the OK and Cancel listeners
		// each time the dialog opens.
		PageNumClickListener pageNumListener = new PageNumClickListener(this);
		sheetSpinner.setOnItemClickListener(new SheetItemClickListener(this));
		pageNumButton.setOnClickListener(pageNumListener);
		// Both wheel listeners are created here but attached in refreshPanel.
		startWheelListener = new StartWheelListener(this);
		startChangeListener = new StartValueListener(this);
		endChangeListener = new EndValueListener(this);
		startPicker.setOnValueChangedListener(startChangeListener);
		endPicker.setOnValueChangedListener(endChangeListener);

		endWheelListener = new EndWheelListener(this);
		checkedListener = new AreaCheckListener(this);
		printAreaCheck.setOnCheckedChangeListener(checkedListener);

		numAreaGroup.setOnCheckedChangeListener(new NumAreaGroupListener(this));

		// button listener
		CopiesButtonListener copiesButtonListener = new CopiesButtonListener(
				this);
		// One listener serves both buttons and tells them apart by the view passed in.
		copiesAddButton.setOnClickListener(copiesButtonListener);
		copiesSubButton.setOnClickListener(copiesButtonListener);
		copiesEdit.setOnClickListener(new CopiesClickListener(this));
		copiesEdit.setOnEditorActionListener(new EditorActionListener(this));
		copiesWatcher = new CopiesTextWatcher(this);
		// The same watcher instance that refreshPanel detaches and reattaches.
		copiesEdit.addTextChangedListener(copiesWatcher);
		bindPrintButton(printButton);

		// -1 means no sheet has been chosen from the dropdown yet.
		selectedSheetIndex = -1;
		areaLayout = (LinearLayout) rootView
				.findViewById(R.id.et_print_area_linearlayout);
		// Tapping the row toggles the checkbox through performClick, so AreaCheckListener runs as
		// for a direct tap. It does nothing while the checkbox is disabled, as in selection mode.
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (printAreaCheck.isEnabled()) {
					printAreaCheck.performClick();
				}
			}
		});
	}

	@Override
	public final void loadData(SheetBook sheetBook, PageSetup pageSetup,
			PageSetup demoPageSetup, PageSetup.Listener l1,
			PageSetup.Listener l2) {
		super.loadData(sheetBook, pageSetup, demoPageSetup, l1, l2);

		// Builds one formatted name per sheet in sheet order; both lists are rebuilt on every
		// load.
		sheetItems = new ArrayList<PageItem>();
		sheetNames = new ArrayList<String>();

		for (int i = 0; i < sheetList.getSheetCount(); i++) {
			Worksheet sheet = sheetList.getSheet(i);

			// wheel数据
			PageItem pageItem = new PageItem();
			pageItem.text = NameUtil.formatName(sheet.name());
			pageItem.number = i;
			sheetItems.add(pageItem);

			// wheel名称
			sheetNames.add(NameUtil.formatName(sheet.name()));

		}
		// Page items start empty and are filled by syncPageItems once a page count is known.
		pageItems = new ArrayList<PageItem>();
		sheetSpinner
				.setAdapter(new ArrayAdapter<String>(mContext,
						R.layout.phone_ss_simple_dropdown_hint, sheetNames));
		// Forgets any earlier dropdown pick, so refreshPanel falls back to the active sheet.
		selectedSheetIndex = -1;
	}

	@Override
	public final void onPanelShown() {
		// Controls are refreshed from the stored scope before the base class handles the show.
		refreshPanel();
		super.onPanelShown();
	}

	@Override
	public final boolean handleBackPressed() {
		// 如果下拉列表或输入框正在显示，先隐藏
		boolean isConsumed = sheetSpinner.isListShowing() || copiesEdit.isFocused();
		// Back first closes an open dropdown or leaves the copies field; it returns false
		// otherwise, leaving the press to the caller.
		if (isConsumed) {
			sheetSpinner.dismissDropDown();
			copiesEdit.clearFocus();
		}
		return isConsumed;
	}

	/**
	 * 同步pageItems的元素数与pageCount不一致时进行同步
	 */
	void syncPageItems() {
		// Grows or shrinks pageItems to pageCount while keeping existing items. For example, 3
		// items and a count of 5 add items numbered 3 and 4 with text "4" and "5"; a count of 1
		// removes indexes 2 then 1.
		int diff = pageCount - pageItems.size();
		if (diff > 0) {
			for (int i = pageItems.size(); i < pageCount; i++) {
				PageItem pageItem = new PageItem();
				pageItem.text = String.valueOf(i + 1);
				pageItem.number = i;
				pageItems.add(pageItem);
			}
		} else if (diff < 0) {
			// Removal runs from the end so the remaining indexes do not shift.
			for (int i = pageItems.size() - 1; i >= pageCount; i--) {
				pageItems.remove(i);
			}
		}
	}

	@Override
	public final void restore() {
		// Discards edits by copying the saved scope back before redrawing the controls.
		applyScope.copyFrom(savedScope);
		refreshPanel();
		super.restore();
	}

	@Override
	public final void save() {
		// Nothing is written unless a change was recorded.
		if (changed) {
			// Any mode other than specific pages is stored as the 0 to 0 all-pages range.
			if (numAreaGroup.getCheckedRadioButtonId() != R.id.et_print_page_num_radio) {
				applyScope.startPage = 0;
				applyScope.endPage = 0;

			}
			applyScope.applyTo(sheetList);
			super.save();
		}
	}

	@Override
	protected final void setDirty(boolean dirty) {
		super.setDirty(false);
	}

	@Override
	public final void onPageSwitched(int pageIndex) {
		// After a page switch the open dropdown is closed with a 300 ms delay.
		if (sheetSpinner.isShown()) {
			sheetSpinner.postDelayed(new Runnable() {
				@Override
				public final void run() {
					sheetSpinner.dismissDropDown();
				}
			}, 300);
		}
		super.onPageSwitched(pageIndex);
	}

}
