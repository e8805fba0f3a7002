/*
 * Edits page setup through three spinners (paper size, header, footer) and three radio groups
 * (orientation, scale, margins). Options are rebuilt from the sheets by loadData, and each
 * onPanelShown fills the views from pageSetup; the rebuild is repeated there only when the
 * document id or sheet name has changed. The click and check listeners hold this panel and share
 * selectedPageSize, selectedHeader and selectedFooter with it, setting dirty on a change. save
 * maps those display names back to stored values and applies the result to the sheets chosen by
 * applyScope. restore copies savedPageSetup back and reapplies it without saving.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.NewSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面设置面板
 */
public final class PageSetupPanel2 extends BasePanel2 {

    /**
     * Header and footer choices in spinner order; entry 0 is the none entry, whose pageValue is
     * empty.
     */
    private ArrayList<PageOption> pageOptions;
    /**
     * Display names of paperSizes in array order; the page size adapter and PageSizeClickListener
     * index this list by position.
     */
    ArrayList<String> pageSizeNames;
    /**
     * displayName of each pageOptions entry in the same order, so a spinner position is also a
     * pageOptions index; both header and footer spinners share it.
     */
    ArrayList<String> headerFooterNames;
    private ArrayList<PageItem> pageSizeItems;
    private ArrayList<PageItem> headerFooterItems;
    private NewSpinner pageSizeSpinner;
    private NewSpinner headerSpinner;
    private NewSpinner footerSpinner;
    private RadioGroup orientationGroup;
    private RadioGroup scaleGroup;
    private RadioGroup marginGroup;
    /**
     * Display names, not stored values; save turns them back into pageValue through
     * findPageOption.
     */
    String selectedHeader;
    String selectedFooter;
    /**
     * Recorded each time options are collected; updateViewsFromSettings compares them with the
     * current document and sheet to decide whether to rebuild.
     */
    private String lastDocumentId;
    private String lastSheetName;
    private PaperSizes.PaperSize[] paperSizes;
    Button wheelButton;

    /**
     * Entries are left, top, right, bottom, matching the order save writes them;
     * updateViewsFromSettings reads only the left value of each preset.
     */
    private static final float[] normalMargins = new float[] {
        DisplayMetricsHelper.toPixels(0.7f),
        DisplayMetricsHelper.toPixels(0.75f),
        DisplayMetricsHelper.toPixels(0.7f),
        DisplayMetricsHelper.toPixels(0.75f)
    };
    private static final float[] wideMargins = new float[] {
        DisplayMetricsHelper.toPixels(1.0f),
        DisplayMetricsHelper.toPixels(1.0f),
        DisplayMetricsHelper.toPixels(1.0f),
        DisplayMetricsHelper.toPixels(1.0f)
    };

    private static final float[] narrowMargins = new float[] {
        DisplayMetricsHelper.toPixels(0.25f),
        DisplayMetricsHelper.toPixels(0.75f),
        DisplayMetricsHelper.toPixels(0.25f),
        DisplayMetricsHelper.toPixels(0.75f)
    };

    /**
     * Display name of the chosen paper size; it falls back to "A4" when pageSetup.paperSizeIndex
     * has no match.
     */
    String selectedPageSize;

    public PageSetupPanel2(View v) {
        super(v);
    }

    /**
     * mIndex is the position in the collected string list, not in pageOptions, because entries
     * that resolve to empty text are dropped. pageValue is what pageSetup stores and displayName
     * is the resolved text.
     */
    static final class PageOption {
        int mIndex;
        String pageValue;
        String displayName;

        public PageOption(int index) {
            mIndex = index;
        }
    }

    /**
     * Needs paperSizes, which initViews fills, so it must not run before initViews.
     */
    private void traversePaperSizes() {
        if (pageSizeItems == null)
            pageSizeItems = new ArrayList<PageItem>();
        pageSizeItems.clear();

        for (PaperSizes.PaperSize item : paperSizes) {
            PageItem pageItem = new PageItem();
            pageItem.text = toDisplayName(item.name);
            pageItem.number = item.mIndex;
            pageSizeItems.add(pageItem);
        }
    }

    private void traverseHeaderFooters() {
        if (pageOptions == null)
            pageOptions = new ArrayList<PageOption>();
        // Cleared first because collectHeaderFooterOptions only appends; without this each rebuild
        // would add duplicate entries.
        pageOptions.clear();
        collectHeaderFooterOptions();

        // The second step, collecting the custom header footer item.

        if (headerFooterItems == null)
            headerFooterItems = new ArrayList<PageItem>();
        headerFooterItems.clear();

        for (PageOption option : pageOptions) {
            PageItem pageItem = new PageItem();
            pageItem.text = option.displayName;
            pageItem.number = option.mIndex;
            headerFooterItems.add(pageItem);
        }
    }

    /**
     * Must run after pageOptions is filled, which keeps name positions in step with pageOptions.
     */
    private void collectHeaderFooterSpinnerStrings() {
        if (headerFooterNames == null)
            headerFooterNames = new ArrayList<String>();
        headerFooterNames.clear();

        for (PageOption option : pageOptions) {
            headerFooterNames.add(option.displayName);
        }
    }

    /**
     * Order matters: traverseHeaderFooters fills pageOptions before
     * collectHeaderFooterSpinnerStrings reads it. Fresh adapters are set afterwards, so the
     * spinners show the new lists.
     */
    private void rebuildPageOptions() {
        traverseHeaderFooters();
        traversePaperSizes();

        if (pageSizeNames == null)
            pageSizeNames = new ArrayList<String>();
        pageSizeNames.clear();
        for (PaperSizes.PaperSize paperSize : paperSizes)
            pageSizeNames.add(toDisplayName(paperSize.name));

        collectHeaderFooterSpinnerStrings();

        pageSizeSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.et_simple_dropdown_hint,
                pageSizeNames));
        headerSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                R.layout.et_simple_ellipsizing_dropdown_hint,
                headerFooterNames));
        footerSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                R.layout.et_simple_ellipsizing_dropdown_hint,
                headerFooterNames));
    }

    /**
     * Matches either displayName or pageValue, so it takes both stored pageSetup strings and
     * spinner text. When nothing matches, including a null str, it returns entry 0, the none
     * option.
     */
    private PageOption findPageOption(String str) {
        int index = 0;
        while (index < pageOptions.size()) {
            PageOption pageOption = pageOptions.get(index);
            if (pageOption.displayName.equals(str) || pageOption.pageValue.equals(str)) {
                break;
            }
            index++;
        }

        return pageOptions.get((index >= pageOptions.size()) ? 0 : index);
    }

    /**
     * Gathers candidate strings, then resolves each one against printParams for page 1 with offset
     * 0 to get the text shown in the spinners.
     */
    private void collectHeaderFooterOptions() {
        PrintParams printParams = new PrintParams();
        printParams.mFilePath = PathUtil.normalizePath(DeviceFlags.filePath);
        printParams.documentId = DeviceFlags.documentId;
        printParams.sheetName = NameUtil.formatName(getCurrentSheet().name());

        // Saved here so that a later updateViewsFromSettings can tell whether the document or
        // sheet changed since this build.
        lastSheetName = printParams.sheetName;
        lastDocumentId = printParams.documentId;
        printParams.mPageIndex = 1;
        printParams.pageOffset = 0;

        final List<String> headerFooterStrings = new ArrayList<String>();
        // The resource strings come first; the first one becomes the none entry and the rest are
        // further candidates.
        Collections.addAll(headerFooterStrings, mContext.getResources().getStringArray(R.array.et_header_footer_types));

        // For every sheet, the header and the odd header are added when non-empty and not already
        // listed; the odd header is skipped when it equals the header.
        for (int i = 0; i < sheetList.getSheetCount(); ++i) {
            HeaderFooter header = sheetList.getSheet(i).getHeaderFooter();

            String headerString = header.getHeader();
            if (headerString != null && headerString.length() > 0) {
                if (!headerFooterStrings.contains(headerString)) {
                    headerFooterStrings.add(headerString);
                }
            }

            String oddHeaderString = header.getOddHeader();
            if (oddHeaderString != null && oddHeaderString.length() > 0) {
                if (!oddHeaderString.equals(headerString)) {
                    if (!headerFooterStrings.contains(oddHeaderString)) {
                        headerFooterStrings.add(oddHeaderString);
                    }
                }
            }
        }

        // Only the current pageSetup footer joins the candidates; sheet footers are not collected
        // in this loop.
        String footerString = pageSetup.footer;
        if (footerString != null && footerString.length() > 0 && !headerFooterStrings.contains(footerString)) {
            headerFooterStrings.add(footerString);
        }

        // The none option keeps the first resource string as its label and an empty pageValue.
        PageOption noneOption = new PageOption(0);
        noneOption.pageValue = "";
        noneOption.displayName = headerFooterStrings.get(0);
        pageOptions.add(noneOption);
        // Each later string is kept only if it resolves to non-empty text. For example, with
        // strings [none, A, B] where A resolves to empty, pageOptions holds entries with mIndex 0
        // and 2.
        for (int i = 1; i < headerFooterStrings.size(); ++i) {
            PageOption option = new PageOption(i);
            option.pageValue = headerFooterStrings.get(i);
            if (HeaderFooterChecker.resolve(option.pageValue, printParams)) {
                // resolve reports success and leaves the rendered header or footer in
                // printParams.headerFooter, which is read here.
                option.displayName = printParams.headerFooter.getText();
            } else {
                option.displayName = "";
            }

            if (option.displayName != null && option.displayName.length() > 0)
                pageOptions.add(option);
        }
    }

    private void updateViewsFromSettings() {

        // A rebuild is needed when the stored document id differs from the current one, or, with
        // the same document, when the formatted sheet name changed. While both stored values are
        // null, no rebuild happens and the existing lists are reused with fresh adapters.
        boolean isNeedToRebuild = false;
        if (lastDocumentId != null && !lastDocumentId.equals(DeviceFlags.documentId)) {
            isNeedToRebuild = true;
        } else {
            String sheetName = NameUtil.formatName(getCurrentSheet().name());
            if (lastSheetName != null && !lastSheetName.equals(sheetName)) {
                isNeedToRebuild = true;
            }
        }

        if (isNeedToRebuild) {
            rebuildPageOptions();
        } else {
            pageSizeSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.et_simple_dropdown_hint,
                    pageSizeNames));
            headerSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                    R.layout.et_simple_ellipsizing_dropdown_hint,
                    headerFooterNames));
            footerSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                    R.layout.et_simple_ellipsizing_dropdown_hint,
                    headerFooterNames));
        }

        // Selections are made by looking up display names in the spinner lists.
        PaperSizes.PaperSize size = PaperSizes.findByIndex(pageSetup.paperSizeIndex);
        selectedPageSize = (size != null) ? toDisplayName(size.name) : "A4";
        pageSizeSpinner.setSelection(pageSizeNames.indexOf(selectedPageSize));

        // Stored header and footer values are mapped to their options; the selected fields hold
        // display names so the listeners can compare against list entries.
        PageOption headerOption = findPageOption(pageSetup.header);
        selectedHeader = headerOption.displayName;
        headerSpinner.setSelection(headerFooterNames.indexOf(headerOption.displayName));

        PageOption footerOption = findPageOption(pageSetup.footer);
        selectedFooter = footerOption.displayName;
        footerSpinner.setSelection(headerFooterNames.indexOf(footerOption.displayName));

        // Radio buttons are selected by their position inside each group
        int selectId = pageSetup.portrait ? 0 : 1;
        ((RadioButton) this.orientationGroup.getChildAt(selectId)).setChecked(true);
        // Scale child positions: 0 when a percent scale is used, 2 for fit width 0 and height 1, 3
        // for width 1 and height 0, and 1 otherwise, for example 1 by 1. This order must line up
        // with the radio ids that save handles.
        if (pageSetup.useScalePercent) {
            selectId = 0;
        } else if (pageSetup.fitWidthPages == 0 && pageSetup.fitHeightPages == 1) {
            selectId = 2;
        } else if (pageSetup.fitWidthPages == 1 && pageSetup.fitHeightPages == 0) {
            selectId = 3;
        } else {
            selectId = 1;
        }

        ((RadioButton) this.scaleGroup.getChildAt(selectId)).setChecked(true);

        // Only the left margin picks the preset. Above the normal left value gives child 1, above
        // the narrow left value gives child 0, and the rest gives child 2. A left margin equal to
        // the normal preset is not greater, so it lands on child 0.
        if (pageSetup.leftMargin > normalMargins[0]) {
            selectId = 1;
        } else if (pageSetup.leftMargin > narrowMargins[0]) {
            selectId = 0;
        } else {
            selectId = 2;
        }
        ((RadioButton) this.marginGroup.getChildAt(selectId)).setChecked(true);

        // Each time the panel is shown, the keyboard is hidden, the wheel listener is attached and
        // the wheel panel is hidden.
        DeviceUtil2.hideSoftKeyboard(this.marginGroup);
        wheelView.setOnChangeListener(wheelListener);

        wheelPanel.setVisibility(View.GONE);
    }

    /**
     * scope type 0 covers every sheet and 1 covers applyScope.sheetIndex. Any other value covers
     * only the active sheet. E.g. rangeType 0 with 3 sheets applies to 0, 1 and 2.
     */
    private void applyToPages(boolean saveSettings) {
        int startIndex = sheetList.getActiveIndex();
        int endIndex = startIndex + 1;

        switch (applyScope.scopeType) {
        case 0:
            startIndex = 0;
            endIndex = sheetList.getSheetCount();
            break;

        case 1:
            startIndex = applyScope.sheetIndex;
            endIndex = startIndex + 1;
            break;

        default:
            break;
        }

        // saveSettings is passed through: restore passes false and save passes true.
        for (int i = startIndex; i < endIndex; ++i) {
            pageSetup.applyTo(sheetList.getSheet(i), saveSettings);
        }
    }

    /**
     * Loads paperSizes, which rebuildPageOptions iterates, so this must run before loadData. One
     * MarginCheckListener serves all three radio groups, so any radio change marks the panel
     * dirty.
     */
    @Override
    protected void initViews(View view) {
        this.pageSizeSpinner = (NewSpinner) view.findViewById(R.id.et_page_size_spinner);
        this.pageSizeSpinner.setFocusable(false);
        this.pageSizeSpinner.setSingleLine();

        this.headerSpinner = (NewSpinner) view.findViewById(R.id.et_page_header_spinner);
        this.headerSpinner.setFocusable(false);
        this.headerSpinner.setSingleLine();

        this.footerSpinner = (NewSpinner) view.findViewById(R.id.et_page_footer_spinner);
        this.footerSpinner.setFocusable(false);
        this.footerSpinner.setSingleLine();

        this.orientationGroup = (RadioGroup) view.findViewById(R.id.et_page_orientation_group);
        this.scaleGroup = (RadioGroup) view.findViewById(R.id.et_page_scale_group);
        this.marginGroup = (RadioGroup) view.findViewById(R.id.et_page_margin_group);
        paperSizes = PaperSizes.getAll();
        wheelListener = new WheelListener(this);
        pageSizeSpinner.setOnItemClickListener(new PageSizeClickListener(this));
        headerSpinner.setOnItemClickListener(new HeaderItemClickListener(this));
        footerSpinner.setOnItemClickListener(new FooterItemClickListener(this));
        MarginCheckListener listener = new MarginCheckListener(this);
        orientationGroup.setOnCheckedChangeListener(listener);
        scaleGroup.setOnCheckedChangeListener(listener);
        marginGroup.setOnCheckedChangeListener(listener);
    }

    /**
     * After the base class takes the new book and setup, the option lists and adapters are rebuilt
     * from them.
     */
    @Override
    public void loadData(SheetBook oldBook, PageSetup oldSetup, PageSetup newSetup,
            PageSetup.Listener oldListener, PageSetup.Listener newListener) {
        super.loadData(oldBook, oldSetup, newSetup, oldListener, newListener);

        rebuildPageOptions();
    }

    /**
     * Fills the views from the current settings before the base class runs its show logic.
     */
    @Override
    public void onPanelShown() {
        updateViewsFromSettings();
        super.onPanelShown();
    }

    /**
     * Returns true only when at least one dropdown list was open; then all three are dismissed.
     * Otherwise false leaves the back press to the caller.
     */
    @Override
    public boolean handleBackPressed() {
        boolean anyShowing = false;

        if (pageSizeSpinner.isListShowing()) {
            anyShowing = true;
        }
        if (footerSpinner.isListShowing()) {
            anyShowing = true;
        }
        if (headerSpinner.isListShowing()) {
            anyShowing = true;
        }

        if (anyShowing) {
            pageSizeSpinner.dismissDropDown();
            footerSpinner.dismissDropDown();
            headerSpinner.dismissDropDown();
        }

        return anyShowing;
    }

    /**
     * Copies the saved setup over the working one, applies it to the sheets without saving, then
     * refreshes the views to match.
     */
    @Override
    public void restore() {
        pageSetup.copyFrom(savedPageSetup);
        applyToPages(false);
        updateViewsFromSettings();
        super.restore();
    }

    @Override
    public void save() {

        // Open dropdowns are dismissed even when nothing changed, before the early return.
        if (pageSizeSpinner.isListShowing()) {
            pageSizeSpinner.dismissDropDown();
        }
        if (headerSpinner.isListShowing()) {
            headerSpinner.dismissDropDown();
        }
        if (footerSpinner.isListShowing()) {
            footerSpinner.dismissDropDown();
        }

        if (!changed)
            return;

        // Turns the selected display name back into a raw name and finds its index; when no size
        // matches, index stays 9.
        String name = fromDisplayName(selectedPageSize);
        int index = 9;
        PaperSizes.PaperSize[] sizes = paperSizes;
        for (PaperSizes.PaperSize size : sizes) {
            if (size.name.equals(name)) {
                index = size.mIndex;
                break;
            }
        }
        pageSetup.paperSizeIndex = index;
        // Portrait only when that radio is checked; any other id, including no check, means
        // landscape.
        int selectId = orientationGroup.getCheckedRadioButtonId();
        if (selectId == R.id.et_page_portrait_Radio)
            pageSetup.portrait = true;
        else
            pageSetup.portrait = false;

        selectId = scaleGroup.getCheckedRadioButtonId();
        // An id not listed here leaves the scale fields unchanged.
        switch (selectId) {
        case R.id.et_fit_one_page_radio:
            pageSetup.useScalePercent = false;
            pageSetup.fitWidthPages = 1;
            pageSetup.fitHeightPages = 1;
            break;
        case R.id.et_row_one_page_radio:
            pageSetup.useScalePercent = false;
            pageSetup.fitWidthPages = 0;
            pageSetup.fitHeightPages = 1;
            break;
        case R.id.et_col_one_page_radio:
            pageSetup.useScalePercent = false;
            pageSetup.fitWidthPages = 1;
            pageSetup.fitHeightPages = 0;
            break;
        case R.id.et_page_no_scale_radio:
            pageSetup.useScalePercent = true;
            pageSetup.scalePercent = 100;
            pageSetup.fitWidthPages = 0;
            pageSetup.fitHeightPages = 0;
            break;
        }

        selectId = marginGroup.getCheckedRadioButtonId();
        // Normal margins are the default when no margin radio id matches.
        float[] margins = normalMargins;
        switch (selectId) {
        case R.id.et_wide_margin_radio:
            margins = wideMargins;
            break;
        case R.id.et_normal_margin_radio:
            margins = normalMargins;
            break;
        case R.id.et_narrow_margin_radio:
            margins = narrowMargins;
            break;
        }
        pageSetup.leftMargin = margins[0];
        pageSetup.topMargin = margins[1];
        pageSetup.rightMargin = margins[2];
        pageSetup.bottomMargin = margins[3];

        // Header and footer are display names; findPageOption maps them to pageValue, and the
        // footer reuses the header lookup when the two are equal.
        final String header = this.selectedHeader;
        final String footer = this.selectedFooter;

        PageOption headerOption = findPageOption(header);
        pageSetup.header = headerOption.pageValue;

        PageOption footerOption = footer.equals(header)
                    ? headerOption : findPageOption(footer);
        pageSetup.footer = footerOption.pageValue;

        // Writes the settings to the sheets in scope with saving on, then lets the base class
        // finish the save.
        applyToPages(true);
        super.save();
    }

    @Override
    public void onPageSwitched(int pageIndex) {
        super.onPageSwitched(pageIndex);
    }
}
