package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;

/**
 * A page of a workbook's print dialog. loadData hands it the workbook and the page setup; the
 * dialog's pages all work on the workbook's print settings (applyScope) and on the page setup,
 * which restore takes back to what they were when loaded or last saved, and save keeps. Its print
 * button saves and prints.
 */
public abstract class BasePanel2 {
    protected final Context mContext;
    private final View contentView;
    private boolean viewsReady;

    SheetBook sheetList;
    ScopeApplier scopeApplier;
    PageSetup pageSetup;
    final PageSetup savedPageSetup = new PageSetup();
    PrintScope applyScope;
    final PrintScope savedScope = new PrintScope();
    /** Set by any change of a control since the last save or restore. */
    boolean changed;
    /** Set by a change that the workbook keeps (setDirty(true)); saving marks the workbook changed. */
    boolean bookChanged;
    /** A host that prints on its own hides the copies count. */
    boolean hideCopiesLayout;

    final WheelView startWheel;
    final WheelView endWheel;
    WheelView.OnChangeListener startWheelListener;
    WheelView.OnChangeListener endWheelListener;
    /** A wheel of single values, such as a paper size, in its panel. */
    final WheelView wheelView;
    final View wheelPanel;
    WheelView.OnChangeListener wheelListener;
    /** Where the wheel's popup opens; without one, under the button that opens it. */
    View popupAnchor;

    public BasePanel2(View contentView) {
        this.contentView = contentView;
        mContext = contentView.getContext();
        startWheel = new WheelView(mContext);
        endWheel = new WheelView(mContext);
        wheelView = new WheelView(mContext);
        wheelPanel = wheelView;
    }

    protected abstract void initViews(View rootView);

    public abstract boolean handleBackPressed();

    public void loadData(SheetBook sheetBook, PageSetup pageSetup, PageSetup demoPageSetup,
                         PageSetup.Listener pageSetupListener, PageSetup.Listener demoListener) {
        if (!viewsReady) {
            viewsReady = true;
            initViews(contentView);
        }
        sheetList = sheetBook;
        this.pageSetup = pageSetup;
        savedPageSetup.copyFrom(pageSetup);
        scopeApplier = new ScopeApplier(sheetBook);
        applyScope = sheetBook.printScope;
        if (applyScope.scopeType != 1) {
            applyScope.sheetIndex = sheetBook.getActiveIndex();
        }
        savedScope.copyFrom(applyScope);
        changed = false;
        bookChanged = false;
    }

    public void onPanelShown() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void restore() {
        changed = false;
        bookChanged = false;
    }

    public void save() {
        savedScope.copyFrom(applyScope);
        savedPageSetup.copyFrom(pageSetup);
        if (bookChanged) {
            sheetList.setDirty(true);
        }
        changed = false;
        bookChanged = false;
    }

    /** The page is done with: it lets go of the workbook. */
    public void destroy() {
        sheetList = null;
        scopeApplier = null;
    }

    /** The dialog turned to another of its pages: this one's soft keyboard closes. */
    public void onPageSwitched(int pageIndex) {
        DeviceUtil2.hideSoftKeyboard(contentView);
    }

    /** The wheel of values opens in a popup under the anchor, and tells its listener of the pick. */
    final void showPopup(View button, View anchor, PopupWindow.OnDismissListener onDismiss) {
        if (wheelPanel.getParent() != null) {
            ((ViewGroup) wheelPanel.getParent()).removeView(wheelPanel);
        }
        wheelPanel.setVisibility(View.VISIBLE);
        PopupWindow popup = new PopupWindow(wheelPanel, button.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(onDismiss);
        popup.showAsDropDown(anchor != null ? anchor : button);
    }

    /** The page range wheels lie in the range dialog's view, by its pickers; the end wheel shows once a range is picked. */
    final void holdWheels(View rangeView) {
        ViewGroup row = (ViewGroup) rangeView.findViewById(R.id.et_print_page_range_wheels);
        int height = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        row.addView(startWheel, new LinearLayout.LayoutParams(0, height, 1));
        row.addView(endWheel, new LinearLayout.LayoutParams(0, height, 1));
        endWheel.setVisibility(View.GONE);
    }

    final SelectionManager2 selectionManager() {
        return new SelectionManager2(sheetList);
    }

    final Worksheet getCurrentSheet() {
        return sheetList.getSheet(sheetList.getActiveIndex());
    }

    /** A paper's name with its size, e.g. A4 (210 × 297 mm). */
    final String toDisplayName(String paperName) {
        for (PaperSizes.PaperSize size : PaperSizes.getAll()) {
            if (size.name.equals(paperName)) {
                return paperName + " (" + size.size + ")";
            }
        }
        return paperName;
    }

    final String fromDisplayName(String displayName) {
        int cut = displayName.indexOf(" (");
        return cut < 0 ? displayName : displayName.substring(0, cut);
    }

    protected void setDirty(boolean dirty) {
        changed = true;
        bookChanged |= dirty;
    }

    /** The sheets that the scope prints: all of them for the workbook, else its sheet. */
    final int[] getSheetIndexes() {
        if (applyScope.scopeType == 0) {
            int[] all = new int[sheetList.getSheetCount()];
            for (int i = 0; i < all.length; i++) {
                all[i] = i;
            }
            return all;
        }
        return new int[]{applyScope.sheetIndex};
    }

    /** Up to nine digits, so that the count parses; the callers clamp it to 32767. */
    final boolean isValidNumber(String text) {
        return text.matches("[0-9]{1,9}");
    }

    /** Printing saves the settings first and prints with them. */
    final void bindPrintButton(TextView printButton) {
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                SheetPrinter.print(sheetList, applyScope);
            }
        });
    }
}
