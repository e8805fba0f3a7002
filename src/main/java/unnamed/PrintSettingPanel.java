/*
 * Drives a print-settings panel for a spreadsheet book. The user picks the scope (whole book, one
 * sheet or the selection), whether to use the print area, all pages or a page range, and a copy
 * count. initViews finds the views, inflates one reusable page-range dialog and wires listeners
 * that each write into the inherited applyScope and call setDirty. loadData must run before the
 * panel is shown, because it builds sheetNames and resets pageItems, which the spinner, loadState
 * and the range dialog read. loadState copies applyScope back into the widgets with listeners
 * detached, save writes applyScope to sheetList only when changed is set, and restore first copies
 * savedScope back.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.phone.AutoAdjustTextView;
import cn.norvavio.moffice.common.beans.phone.CustomRadioGroup;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.control.MyNumberPicker;

import java.util.ArrayList;
import java.util.List;

public final class PrintSettingPanel extends BasePanel2 {
    CheckBox areaCheck;
    RadioGroup contentGroup;
    /**
     * Created on the first opening of the range dialog and reused on every later opening.
     */
    CustomDialog customDialog;
    EditText editText;
    private ViewGroup copiesLayout;
    Button copiesAddButton;
    Button copiesSubButton;
    private LinearLayout focusLayout;
    private AutoAdjustTextView pageSettingView;
    private AutoAdjustTextView areaSettingView;
    /**
     * Position in sheetNames of the spinner's choice; with scopeType 1 the sheet is found by the
     * name at this position.
     */
    int selectedSheetIndex;
    /**
     * One entry per page, with text as the 1-based page number and number as the 0-based index;
     * syncPageItems keeps its size equal to pageCount.
     */
    ArrayList<PageItem> pageItems;
    /**
     * Inflated once in initViews and shown again by each opening of the range dialog.
     */
    View rangeDialogView;
    /**
     * Formatted sheet names in sheet order; it backs the spinner's adapter.
     */
    ArrayList<String> sheetNames;
    NewSpinner sheetSpinner;
    private TextWatcher copiesWatcher;
    private CompoundButton.OnCheckedChangeListener areaCheckListener;
    MyNumberPicker startPicker;
    MyNumberPicker endPicker;
    Button pageRangeButton;
    /**
     * Last result of updatePageCount; while it is 0 the range dialog does not open.
     */
    int pageCount;
    private RadioButton selectionRadio;
    private RadioButton workbookRadio;
    private RadioButton worksheetRadio;
    /**
     * Set to pageRangeButton when the range dialog opens; the wheel listeners update the button
     * text only while it is.
     */
    TextView pickerTarget;
    RadioButton pageNumRadio;
    private CustomRadioGroup scopeGroup;
    private MyNumberPicker.OnValueChangedListener startValueListener;
    private MyNumberPicker.OnValueChangedListener endValueListener;
    private ArrayList<PageItem> sheetItems;
    private Button printButton;
    private View settingView;

    public PrintSettingPanel(View view) {
        super(view);

        this.selectedSheetIndex = 0;
    }

    @Override
    protected void initViews(View root) {
        settingView = root.findViewById(R.id.et_print_setting);

        scopeGroup = (CustomRadioGroup) root.findViewById(R.id.et_print_content_group);
        worksheetRadio = (RadioButton) root.findViewById(R.id.et_worksheetRadio);
        workbookRadio = (RadioButton) root.findViewById(R.id.et_workbook_radio);
        selectionRadio = (RadioButton) root.findViewById(R.id.et_sheet_selection_radio);

        areaCheck = (CheckBox) root.findViewById(R.id.et_print_area_check);

        contentGroup = (RadioGroup) root.findViewById(R.id.et_print_num_area_group);

        sheetSpinner = (NewSpinner) root.findViewById(R.id.et_select_sheet_spinner);
        sheetSpinner.setSingleLine();

        pageNumRadio = (RadioButton) root.findViewById(R.id.et_print_page_num_radio);

        pageRangeButton = (Button) root.findViewById(R.id.et_print_page_num_area);

        editText = (EditText) root.findViewById(R.id.et_print_copys_count);
        copiesLayout = (ViewGroup) root.findViewById(R.id.et_print_print_copys_layout);
        // hideCopiesLayout is inherited; when it is set, the copy-count controls are removed from
        // the layout.
        if (hideCopiesLayout) {
            copiesLayout.setVisibility(View.GONE);
        }
        copiesAddButton = (Button) root.findViewById(R.id.et_print_copys_add_btn);
        copiesSubButton = (Button) root.findViewById(R.id.et_print_copys_sub_btn);

        printButton = (Button) root.findViewById(R.id.et_print_btn);

        focusLayout = (LinearLayout) root.findViewById(R.id.et_print_setting_focus_layout);

        //在这里生成dialog
        rangeDialogView = LayoutInflater.from(mContext).inflate(R.layout.et_pad_print_page_range_dialog, null);
        startPicker = (MyNumberPicker) rangeDialogView.findViewById(R.id.et_print_page_range_start);
        endPicker = (MyNumberPicker) rangeDialogView.findViewById(R.id.et_print_page_range_end);
        holdWheels(rangeDialogView);

        pageSettingView = (AutoAdjustTextView) root.findViewById(R.id.et_print_page_setting_btn);
        areaSettingView = (AutoAdjustTextView) root.findViewById(R.id.et_print_area_setting_btn);
        // 36 dp in pixels; at density 2 this gives a 72 px minimum and, after the shift that
        // doubles it, a 144 px maximum for both setting buttons.
        int minHeight = (int) (36 * mContext.getResources().getDisplayMetrics().density);
        pageSettingView.setMaxHeight(minHeight << 1);
        areaSettingView.setMaxHeight(minHeight << 1);
        pageSettingView.setMinHeight(minHeight);
        areaSettingView.setMinHeight(minHeight);

        // A touch on the settings area takes focus and the keyboard away from the copies field;
        // returning false lets the touch go on to normal handling.
        settingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                v.setFocusable(true);
                DeviceUtil2.hideSoftKeyboard(v);
                // An empty copies field is reset to one copy; s is always "1" here, so the 32767
                // clamp does not fire, copies becomes 1 and the minus button is disabled.
                if (editText.getText().length() == 0) {
                    String s = "1";
                    if (s.length() <= 0)
                        s = "1";
                    if (isValidNumber(s)) {
                        int n = Integer.valueOf(s);
                        if (n > 32767) {
                            setCopiesText(String.valueOf(32767));
                            n = 32767;
                        }
                        applyScope.copies = n;
                        updateCopyButtons(n);
                        setDirty(false);
                    }
                    // setText also runs copiesWatcher, which sees "1" and stores the same count.
                    setCopiesText("1");
                }
                return false;
            }
        });

        scopeGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedListener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                // scopeType 0 is the whole workbook, 1 one chosen sheet and 2 the selection; the
                // sheet spinner is only usable for 1, and the print-area box is disabled for 2.
                switch (checkedId) {
                    case R.id.et_workbook_radio:
                        applyScope.scopeType = 0;
                        sheetSpinner.setEnabled(false);
                        areaCheck.setEnabled(true);
                        break;
                    case R.id.et_worksheetRadio:
                        applyScope.scopeType = 1;
                        sheetSpinner.setEnabled(true);
                        areaCheck.setEnabled(true);
                        break;
                    case R.id.et_sheet_selection_radio:
                        applyScope.scopeType = 2;
                        sheetSpinner.setEnabled(false);
                        areaCheck.setEnabled(false);
                        break;
                }
                setDirty(true);
                // 打印整个工作簿或选定区域，打印的当前工作表
                int sheetIndex;
                // With one chosen sheet the target is the sheet whose formatted name sits at the
                // spinner position; every other scope targets the active sheet.
                if (applyScope.scopeType == 1) {
                    sheetIndex = sheetList.indexOfSheet(sheetNames.get(selectedSheetIndex));
                } else {
                    sheetIndex = sheetList.getActiveIndex();
                }
                // The scope is re-applied and the active sheet moved only for a different index
                // inside 0..sheetCount-1; a negative lookup result is ignored.
                if (sheetIndex != applyScope.sheetIndex && sheetIndex >= 0 && sheetIndex < sheetList.getSheetCount()) {
                    applyScope.sheetIndex = sheetIndex;
                    sheetList.setActiveIndex(sheetIndex);
                    scopeApplier.apply(getSheetIndexes(), applyScope, true);
                    setDirty(false);
                }
                // The sheet or scope may have changed, so in page-number mode the page count and
                // full range are computed again.
                applyPageRange();
                editText.clearFocus();
            }
        });

        View.OnClickListener pageRangeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.et_print_page_num_area:
                        // The dialog opens only in page-number mode and, after syncPageItems, only
                        // when there is at least one page.
                        if (contentGroup.getCheckedRadioButtonId() == R.id.et_print_page_num_radio) {
                            pickerTarget = pageRangeButton;
                            syncPageItems();
                            if (pageCount != 0) {
                                if (customDialog == null) {
                                    customDialog = new CustomDialog(mContext, CustomDialog.DialogStyle.none);
                                }
                                // Auto-dismiss is off; each button handler dismisses the dialog
                                // itself after its work.
                                customDialog.setAutoDismiss(false);
                                customDialog.setTitleRes(R.string.public_print_page_num);
                                // An Android view can only have one parent. rangeDialogView is reused every
                                // time the dialog opens, so it must be detached from the earlier
                                // dialog before setMessageView.
                                if (rangeDialogView.getParent() != null) {
                                    ((ViewGroup) rangeDialogView.getParent()).removeView(rangeDialogView);
                                }
                                customDialog.setView(rangeDialogView);
                                customDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startPicker.clearFocus();
                                        endPicker.clearFocus();
                                        // The pickers are read after clearFocus; an end below the
                                        // start is raised to it, so start 5 and end 3 store pages
                                        // 5 to 5.
                                        int start = startPicker.getValue();
                                        int end = endPicker.getValue();
                                        applyScope.startPage = start;
                                        applyScope.endPage = (end >= start) ? end : start;
                                        setDirty(false);
                                        updatePageButtonText(false);
                                        DeviceUtil2.hideSoftKeyboard(endPicker);
                                        dialog.dismiss();
                                    }
                                });
                                customDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DeviceUtil2.hideSoftKeyboard(endPicker);
                                        dialog.dismiss();
                                    }
                                });

                                // Limits are set on each opening because pageCount can differ from
                                // the previous one.
                                startPicker.setMinValue(1);
                                endPicker.setMinValue(1);
                                startPicker.setMaxValue(pageCount);
                                endPicker.setMaxValue(pageCount);
                                startPicker.setValue(applyScope.startPage);
                                endPicker.setValue(applyScope.endPage);

                                customDialog.show();
                                // The wheels get the page list after show and open on the first
                                // and last page; pageItems.size() - 1 is the last page because
                                // syncPageItems just matched the list to pageCount.
                                startWheel.setList(pageItems);
                                endWheel.setList(pageItems);
                                startWheel.setCurrIndex(0);
                                endWheel.setCurrIndex(pageItems.size() - 1);
                                endWheel.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        };

        sheetSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is stored before the lookup below, which reads it through
                // sheetNames.
                selectedSheetIndex = position;
                int sheetIndex;
                if (applyScope.scopeType == 1) {
                    sheetIndex = sheetList.indexOfSheet(sheetNames.get(selectedSheetIndex));
                } else {
                    sheetIndex = sheetList.getActiveIndex();
                }
                // Same rule as the scope listener: only a different index in range re-applies the
                // scope and moves the active sheet.
                if (sheetIndex != applyScope.sheetIndex && sheetIndex >= 0 && sheetIndex < sheetList.getSheetCount()) {
                    applyScope.sheetIndex = sheetIndex;
                    sheetList.setActiveIndex(sheetIndex);
                    scopeApplier.apply(getSheetIndexes(), applyScope, true);
                    setDirty(false);
                }
                applyPageRange();
                setDirty(true);
            }
        });
        pageRangeButton.setOnClickListener(pageRangeClickListener);

        // Keeps the end page of the wheels from going below the start page
        startWheelListener = new WheelView.OnChangeListener() {
            @Override
            public void onChanged(WheelView view) {
                // setCurrIndex(start) takes an item number as a wheel index, which holds because
                // every PageItem's number equals its position; with start on item 4 ("5") and end
                // on item 2, the end wheel moves to index 4 and the button reads "5－5".
                if (pickerTarget == pageRangeButton) {
                    PageItem startItem = startWheel.getCurrent();
                    PageItem endItem = endWheel.getCurrent();
                    int start = startItem.number;
                    if (endItem.number < start) {
                        endWheel.setCurrIndex(start);
                        endItem = endWheel.getCurrent();
                        endWheel.invalidate();
                    }
                    pageRangeButton.setText(startItem.text + "\uff0d" + endItem.text);
                }
            }
        };
        // The two picker listeners keep start at or below end: a start moved past end pulls end
        // up, and an end moved below start pulls start down.
        startValueListener = new MyNumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged() {
                int start = startPicker.getValue();
                if (endPicker.getValue() < start) {
                    endPicker.setValue(start);
                }
            }
        };
        endValueListener = new MyNumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged() {
                int start = startPicker.getValue();
                int end = endPicker.getValue();
                if (end < start) {
                    startPicker.setValue(end);
                }
            }
        };
        startPicker.setOnValueChangedListener(startValueListener);
        endPicker.setOnValueChangedListener(endValueListener);
        // Keeps the start page of the wheels from going above the end page
        endWheelListener = new WheelView.OnChangeListener() {
            @Override
            public void onChanged(WheelView view) {
                // The mirror of startWheelListener: an end below start moves the start wheel down
                // to the end's index.
                if (pickerTarget == pageRangeButton) {
                    PageItem startItem = startWheel.getCurrent();
                    PageItem endItem = endWheel.getCurrent();
                    int start = startItem.number;
                    int end = endItem.number;
                    if (end < start) {
                        startWheel.setCurrIndex(end);
                        startItem = startWheel.getCurrent();
                        startWheel.invalidate();
                    }
                    pageRangeButton.setText(startItem.text + "\uff0d" + endItem.text);
                }
            }
        };

        areaCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is always stored; the scope is re-applied and pages recounted only in
                // page-number mode, where the count shown depends on the print area.
                applyScope.printArea = isChecked;
                if (pageNumRadio.isChecked()) {
                    scopeApplier.apply(getSheetIndexes(), applyScope, true);
                    applyPageRange();
                    setDirty(true);
                }
            }
        };
        areaCheck.setOnCheckedChangeListener(areaCheckListener);

        contentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.et_print_page_all_radio:
                        // 0 and 0 mark "all pages"; loadState reads endPage > 0 to tell which
                        // radio to check, and save stores this pair too.
                        applyScope.startPage = 0;
                        applyScope.endPage = 0;
                        pageRangeButton.setEnabled(false);
                        break;
                    case R.id.et_print_page_num_radio:
                        // The range starts as all counted pages, e.g. 1 to 7 for seven pages, or 0
                        // to 0 when there are none.
                        updatePageCount();
                        updatePageButtonText(true);
                        applyScope.startPage = (pageCount > 0) ? 1 : 0;
                        applyScope.endPage = pageCount;
                        pageRangeButton.setEnabled(true);
                        break;
                }
                setDirty(true);
            }
        });

        View.OnClickListener copiesClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 0, so plus gives 1 copy and minus from 0 also gives 1.
                String s = editText.getText().toString();
                int n = 0;
                if (s.length() > 0) {
                    n = Integer.valueOf(s);
                }
                if (v == copiesAddButton) {
                    n++;
                } else if (v == copiesSubButton) {
                    if (n > 0) {
                        n--;
                    } else {
                        n = 1;
                    }
                }
                // Counts outside 1..32767 leave the field and applyScope untouched; for example,
                // plus on 32767 computes 32768 and returns.
                if (n <= 0 || n > 32767) {
                    return;
                }
                s = String.valueOf(n);
                // setText also runs copiesWatcher with the new text before the steps below store
                // the same count.
                setCopiesText(s);
                if (s.length() <= 0)
                    s = "1";
                if (isValidNumber(s)) {
                    n = Integer.valueOf(s);
                    if (n > 32767) {
                        setCopiesText(String.valueOf(32767));
                        n = 32767;
                    }
                    applyScope.copies = n;
                    updateCopyButtons(n);
                    setDirty(false);
                }
            }
        };
        copiesAddButton.setOnClickListener(copiesClickListener);
        copiesSubButton.setOnClickListener(copiesClickListener);
        // The field starts at one copy, so only plus is usable at first.
        updateCopyButtons(1);

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the field makes it focusable again after the settings area took focus
                // away.
                editText.setFocusable(true);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action hides the keyboard; returning false keeps the default action
                // handling.
                DeviceUtil2.hideSoftKeyboard(v);
                return false;
            }
        });

        copiesWatcher = new TextWatcher() {
            // Text before the latest edit, captured by beforeTextChanged, so the watcher can skip
            // calls where the text did not change.
            private String previousText = "";

            @Override
            public void afterTextChanged(Editable s) {
                String str = editText.getText().toString();
                // A lone "0" is cleared; that clear runs the watcher again with empty text, which
                // is then stored as one copy if "1" passes isValidNumber.
                if (str.length() == 1 && str.equals("0"))
                    s.clear();
                else if (!str.equals(previousText)) {
                    String copiesText = str;
                    if (copiesText.length() <= 0)
                        copiesText = "1";
                    if (isValidNumber(copiesText)) {
                        int n = Integer.valueOf(copiesText);
                        // A count above 32767 is rewritten as 32767; that setText runs the watcher
                        // again with the capped text.
                        if (n > 32767) {
                            setCopiesText(String.valueOf(32767));
                            n = 32767;
                        }
                        applyScope.copies = n;
                        updateCopyButtons(n);
                        setDirty(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        editText.addTextChangedListener(copiesWatcher);
        this.bindPrintButton(printButton);
    }

    @Override
    public void loadData(SheetBook book, PageSetup currentSetup, PageSetup originalSetup, PageSetup.Listener currentListener, PageSetup.Listener originalListener) {
        super.loadData(book, currentSetup, originalSetup, currentListener, originalListener);

        // Each sheet gets its formatted name both as a PageItem and in sheetNames, in the same
        // order as sheetList.
        sheetItems = new ArrayList<PageItem>();
        sheetNames = new ArrayList<String>();
        for (int i = 0; i < sheetList.getSheetCount(); i++) {
            Worksheet sheet = sheetList.getSheet(i);
            PageItem item = new PageItem();
            item.text = NameUtil.formatName(sheet.name());
            item.number = i;
            sheetItems.add(item);
            sheetNames.add(NameUtil.formatName(sheet.name()));
        }

        // Emptied here so the next syncPageItems rebuilds the page list from the first page.
        pageItems = new ArrayList<>();
        // Pad and phone devices use different drop-down row layouts for the same names.
        if (DeviceUtil2.isPad(mContext)) {
            sheetSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.et_simple_dropdown_hint, sheetNames));
        } else {
            sheetSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_dropdown_hint, sheetNames));
        }
    }

    @Override
    public void onPanelShown() {
        // Focus moves to the panel's focus layout before loadState so the copies field does not
        // hold focus while its text is reset.
        focusPanel();
        loadState();
        super.onPanelShown();
    }

    private void loadState() {
        String tabName = "";
        // The spinner's item list is cleared and a new adapter set, so the spinner shows the
        // current sheetNames.
        List<Object> sheetNameList = sheetSpinner.getItemList();
        if (sheetNameList != null) {
            sheetNameList.clear();
        }
        sheetSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.et_simple_dropdown_hint, sheetNames));
        switch (applyScope.scopeType) {
            // For the whole workbook the spinner shows the active sheet; for a single sheet or the
            // selection it shows applyScope.sheetIndex.
            case 0:
                tabName = NameUtil.formatName(getCurrentSheet().name());
                selectedSheetIndex = sheetList.getActiveIndex();
                sheetSpinner.setSelection(selectedSheetIndex);
                workbookRadio.setChecked(true);
                break;
            case 1:
                tabName = NameUtil.formatName(sheetList.getSheet(applyScope.sheetIndex).name());
                selectedSheetIndex = applyScope.sheetIndex;
                sheetSpinner.setSelection(selectedSheetIndex);
                worksheetRadio.setChecked(true);
                break;
            case 2:
                tabName = NameUtil.formatName(sheetList.getSheet(applyScope.sheetIndex).name());
                selectedSheetIndex = applyScope.sheetIndex;
                sheetSpinner.setSelection(selectedSheetIndex);
                selectionRadio.setChecked(true);
                break;
            default:
                break;
        }
        sheetSpinner.setText(tabName);

        // A positive endPage means a page range was stored; the group's child 0 is then taken as
        // the "all pages" radio and child 1 as the page-number radio.
        int isPageNumChecked = applyScope.endPage > 0 ? 1 : 0;
        ((RadioButton) contentGroup.getChildAt(isPageNumChecked)).setChecked(true);
        if (isPageNumChecked == 1) {
            updatePageCount();
            syncPageItems();
        }
        // Range mode shows the stored range, e.g. "2－4"; otherwise the button shows the full range
        // and is disabled.
        updatePageButtonText(isPageNumChecked != 1);
        pageRangeButton.setEnabled(isPageNumChecked == 1);

        // The watcher is removed while the text is set, so loading a stored count does not run the
        // watcher's store and setDirty steps.
        editText.removeTextChangedListener(copiesWatcher);
        editText.setText(String.valueOf(applyScope.copies));
        updateCopyButtons(applyScope.copies);
        editText.addTextChangedListener(copiesWatcher);

        // Same reason: setting the box from applyScope must not re-apply the scope through
        // areaCheckListener.
        areaCheck.setOnCheckedChangeListener(null);
        areaCheck.setChecked(applyScope.printArea);
        areaCheck.setOnCheckedChangeListener(areaCheckListener);
        DeviceUtil2.hideSoftKeyboard(editText);
        // The wheel listeners are attached here, so the wheels only update the button once the
        // panel has been shown.
        startWheel.setOnChangeListener(startWheelListener);
        endWheel.setOnChangeListener(endWheelListener);
    }

    void syncPageItems() {
        // 对未销毁删除的item，保留，需要增加的item，增加
        int sizeDiff = pageCount - pageItems.size();
        if (sizeDiff > 0) {
            for (int i = pageItems.size(); i < pageCount; i++) {
                PageItem item = new PageItem();
                item.text = String.valueOf(i + 1);
                item.number = i;
                pageItems.add(item);
            }
        } else if (sizeDiff < 0) {
            // Removal runs from the end so the indexes still to be removed stay valid.
            for (int i = pageItems.size() - 1; i >= pageCount; i--) {
                pageItems.remove(i);
            }
        }
    }

    void updatePageButtonText(boolean fullRange) {
        StringBuilder s = new StringBuilder();
        // With fullRange true, the text shows the full range "1－pageCount", or "0－0" when there are no
        // pages. With fullRange false and a stored range of 2 to 4, it shows "2－4". A stored value of
        // 0 falls back to the full range.
        s.append(!fullRange && applyScope.startPage > 0 ? String.valueOf(applyScope.startPage) : (pageCount > 0 ? "1" : "0"));
        s.append("－").append(!fullRange && applyScope.endPage > 0 ? String.valueOf(applyScope.endPage) : String.valueOf(pageCount));
        pageRangeButton.setText(s.toString());
    }

    void updatePageCount() {
        // The count is kept in PageCounter and read back through getPages, so the two calls must
        // stay in this order.
        PageCounter.countPages(DeviceFlags.filePath, sheetList, applyScope, (short) 0);
        pageCount = PageCounter.getPages();
    }

    void updateCopyButtons(int copies) {
        // Both buttons are reset to enabled first; only the limits 1 and 32767 then disable one of
        // them, and any value between keeps both usable.
        copiesAddButton.setEnabled(true);
        copiesSubButton.setEnabled(true);
        copiesSubButton.setTextColor(-11641491);
        copiesAddButton.setTextColor(-11641491);

        if (copies == 1) {
            copiesSubButton.setEnabled(false);
            copiesSubButton.setTextColor(mContext.getResources().getColor(R.drawable.color_light_gray));
        } else if (copies == 32767) {
            copiesAddButton.setEnabled(false);
            copiesAddButton.setTextColor(mContext.getResources().getColor(R.drawable.color_light_gray));
        }
    }

    @Override
    protected void setDirty(boolean dirty) {
        // Whatever the argument, false is passed on, so the setDirty(true) calls in this panel's
        // listeners reach the base class as false.
        super.setDirty(false);
    }

    private void focusPanel() {
        focusLayout.requestFocus();
    }

    void setCopiesText(String s) {
        if (isValidNumber(s)) {
            editText.setText(s);
            editText.setSelection(s.length());
        }
    }

    @Override
    public void restore() {
        // The saved scope is copied back before loadState so the widgets show the restored values.
        applyScope.copyFrom(savedScope);
        loadState();
        super.restore();
    }

    @Override
    public void save() {
        // Focus leaves the copies field before the changed check.
        focusPanel();
        if (changed) {
            // Outside page-number mode the range is stored as 0 and 0, the "all pages" marker,
            // before applyScope is written to the sheets.
            if (contentGroup.getCheckedRadioButtonId() != R.id.et_print_page_num_radio) {
                applyScope.startPage = 0;
                applyScope.endPage = 0;
            }
            applyScope.applyTo(sheetList);
            super.save();
        }
    }

    void applyPageRange() {
        if (pageNumRadio.isChecked()) {
            updatePageCount();
            updatePageButtonText(true);
            applyScope.startPage = (pageCount > 0) ? 1 : 0;
            applyScope.endPage = pageCount;
        }
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        // Back is consumed only to close the sheet drop-down or drop focus from the copies field;
        // otherwise false lets the caller handle it.
        if (sheetSpinner.isListShowing() || editText.isFocused()) {
            sheetSpinner.dismissDropDown();
            editText.clearFocus();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPageSwitched(int viewId) {
        // When the spinner is visible its drop-down is closed 300 ms later, posted through the
        // spinner's own message queue.
        if ( sheetSpinner.isShown() ) {
            sheetSpinner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sheetSpinner.dismissDropDown();
                }
            }, 300);
        }
        super.onPageSwitched(viewId);
    }
}
