/*
 * Links or unlinks the active cell of the active sheet through a hyperlink dialog with four tabs.
 * Each TAGS index is also the link type: 0 web, 1 a cell of the workbook as "Sheet!Cell", 2
 * "mailto:" with an optional "?subject=", 3 a file path. Each show fills every field from the
 * cell's current link and offers as suggestions the web and email addresses that other links
 * already use. OK builds the address from the shown tab and refuses an empty or malformed one. It
 * then stores the link, writes the link's text into the cell and runs onChange.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/**
 * The spreadsheet's hyperlink command: opens the hyperlink dialog on the active cell, filled from
 * the cell's link if it has one, and links the cell to a web address, a cell of the workbook, an
 * email address (with its subject) or a file, or unlinks it. The cell then shows the link's text.
 */
public final class HyperlinkController implements HyperlinkDialog.HyperlinkDialogListener, AutoDestroy.Destroyable {
    /**
     * An optional "$", one to three letters, an optional "$", then a row that does not start with
     * 0: "$B$12" matches, "B0" does not. The input is upper-cased before the match.
     */
    private static final Pattern CELL = Pattern.compile("\\$?[A-Z]{1,3}\\$?[1-9][0-9]*");
    /**
     * Exactly one "@" with at least one non-space character on each side.
     */
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+");
    private static final String[] TAGS = {"TAB_WEB", "TAB_LOCAL", "TAB_EMAIL", "TAB_FILE"};

    private final Activity activity;
    private final SheetBook book;
    private final Runnable onChange;
    private HyperlinkDialog dialog;
    /**
     * Index of the sheet picked on the local tab, set by the spinner, by onSelectCells and on each
     * fill.
     */
    private int localSheet;
    /** Any change of a field shows OK. */
    private final TextWatcher dirty = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The dialog exists here, because the watcher is only attached in onDialogReady.
            dialog.titleBar.setDirtyMode(true);
        }
    };

    /** The hyperlink command of a window's panel, which the window's menu uses too. */
    public HyperlinkController(SheetPanelContext panelContext, Spreadsheet sheet, GridSurfaceView gridView) {
        this(sheet, panelContext.book, panelContext.refresh);
        // Registers itself in the panel context, so the window's menu reaches this same
        // controller.
        panelContext.hyperlink = this;
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public HyperlinkController(Activity activity, SheetBook book, Runnable onChange) {
        this.activity = activity;
        this.book = book;
        this.onChange = onChange;
    }

    public void show() {
        if (dialog == null) {
            dialog = new HyperlinkDialog(activity, android.R.style.Theme_Light_NoTitleBar);
            dialog.setCallback(this);
        } else {
            // An existing dialog is refilled from the current active cell before it is shown
            // again.
            onDialogReady();
        }
        dialog.show();
    }

    private Worksheet sheet() {
        return book.getSheet(book.getActiveIndex());
    }

    @Override
    public void onDialogReady() {
        Worksheet sheet = sheet();
        CellHyperlink link = sheet.getHyperlink(sheet.getActiveRow(), sheet.getActiveColumn());
        List<String> sheets = new ArrayList<String>();
        List<String> webAddresses = new ArrayList<String>();
        List<String> emails = new ArrayList<String>();
        // Duplicates are skipped, and email suggestions keep only the address, without "mailto:"
        // or the subject.
        for (int i = 0; i < book.getSheetCount(); i++) {
            sheets.add(book.getSheet(i).name());
            for (CellHyperlink used : book.getSheet(i).getHyperlinks()) {
                if (used.type == 0 && !webAddresses.contains(used.address)) {
                    webAddresses.add(used.address);
                } else if (used.type == 2 && !emails.contains(mailAddress(used.address))) {
                    emails.add(mailAddress(used.address));
                }
            }
        }
        dialog.localSpinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.phone_ss_simple_dropdown_hint, sheets));
        dialog.webAddressDropDown.setAdapter(new ArrayAdapter<String>(activity, R.layout.phone_ss_simple_dropdown_hint, webAddresses));
        dialog.emailAddress.setAdapter(new ArrayAdapter<String>(activity, R.layout.phone_ss_simple_dropdown_hint, emails));
        localSheet = book.getActiveIndex();
        // Every field is reset, so a link shown earlier cannot carry over to a cell without one.
        String cellRef = "";
        dialog.webAddressEdit.setText("");
        dialog.emailAddress.setText("");
        dialog.mailTheme.setText("");
        dialog.filePath = "";
        if (link != null && link.type == 1) {
            // The split is at the last "!", so "A!B!C3" gives sheet "A!B" and cell "C3"; an
            // unknown sheet name maps to -1, which is clamped to the first sheet.
            int mark = link.address.lastIndexOf('!');
            localSheet = Math.max(book.indexOfSheet(link.address.substring(0, mark)), 0);
            cellRef = link.address.substring(mark + 1);
        } else if (link != null && link.type == 0) {
            dialog.webAddressEdit.setText(link.address);
        } else if (link != null && link.type == 2) {
            dialog.emailAddress.setText(mailAddress(link.address));
            int subject = link.address.indexOf("?subject=");
            dialog.mailTheme.setText(subject < 0 ? "" : link.address.substring(subject + 9));
        } else if (link != null) {
            dialog.filePath = link.address;
        }
        dialog.localSourceCell.setText(cellRef);
        dialog.localSpinner.setSelection(localSheet);
        dialog.filePathSpinner.setText(dialog.filePath);
        dialog.showWordEdit.setText(link != null ? link.text : sheet.getCell(sheet.getActiveRow(), sheet.getActiveColumn()));
        // Opens the tab of the link's type, or the web tab when the cell has no link.
        dialog.tabHost.setCurrentTabByTag(TAGS[link != null ? link.type : 0]);
        dialog.deleteButton.setVisibility(link != null ? View.VISIBLE : View.GONE);
        dialog.titleBar.setDirtyMode(false);
        for (TextView field : new TextView[]{dialog.showWordEdit, dialog.webAddressEdit, dialog.localSourceCell,
                dialog.emailAddress, dialog.mailTheme, dialog.filePathSpinner}) {
            // Removing before adding keeps repeated shows from stacking more than one watcher on a
            // field.
            field.removeTextChangedListener(dirty);
            field.addTextChangedListener(dirty);
        }
    }

    private static String mailAddress(String mailto) {
        int subject = mailto.indexOf("?subject=");
        return mailto.substring("mailto:".length(), subject < 0 ? mailto.length() : subject);
    }

    /** Puts the active cell in as the cell to link to, on the local tab. */
    @Override
    public void onSelectCells() {
        Worksheet sheet = sheet();
        localSheet = book.getActiveIndex();
        dialog.localSpinner.setSelection(localSheet);
        dialog.localSourceCell.setText(Spreadsheet.cellName(sheet.getActiveRow(), sheet.getActiveColumn()));
        dialog.tabHost.setCurrentTabByTag(TAGS[1]);
    }

    @Override
    public void onTabWebSelected() {
        dialog.tabHost.setCurrentTabByTag(TAGS[0]);
    }

    @Override
    public void onTabLocalSelected() {
        dialog.tabHost.setCurrentTabByTag(TAGS[1]);
    }

    @Override
    public void onTabEmailSelected() {
        dialog.tabHost.setCurrentTabByTag(TAGS[2]);
    }

    @Override
    public void onTabFileSelected() {
        dialog.tabHost.setCurrentTabByTag(TAGS[3]);
    }

    /** Links the active cell as the shown tab says; a missing or malformed target is refused. */
    @Override
    public boolean onConfirm() {
        // The current tab's tag index is the link type stored below.
        int type = java.util.Arrays.asList(TAGS).indexOf(dialog.tabHost.getCurrentTabTag());
        String address;
        if (type == 0) {
            address = dialog.webAddressEdit.getText().toString().trim();
            if (!address.isEmpty() && !address.contains("://")) {
                address = "http://" + address;
            }
        } else if (type == 1) {
            String cell = dialog.localSourceCell.getText().toString().trim().toUpperCase(Locale.US);
            // " b2 " becomes "B2" and then "Sheet1!B2" when the picked sheet is named Sheet1; a
            // cell that does not match gives "" and is refused.
            address = CELL.matcher(cell).matches() ? book.getSheet(localSheet).name() + "!" + cell : "";
        } else if (type == 2) {
            String email = dialog.emailAddress.getText().toString().trim();
            String subject = dialog.mailTheme.getText().toString().trim();
            address = !EMAIL.matcher(email).matches() ? "" : "mailto:" + email + (subject.isEmpty() ? "" : "?subject=" + subject);
        } else {
            address = dialog.filePath.trim();
        }
        if (address.isEmpty()) {
            ToastUtil.show(activity, R.string.et_hyperlink_address_invalid, 0);
            return false;
        }
        String text = dialog.showWordEdit.getText().toString().trim();
        // An empty display text falls back to the address itself.
        text = text.isEmpty() ? address : text;
        Worksheet sheet = sheet();
        sheet.setHyperlink(sheet.getActiveRow(), sheet.getActiveColumn(), new CellHyperlink(type, address, text));
        // The cell's content is replaced by the link's text, so the cell shows what the link
        // displays.
        sheet.setCell(sheet.getActiveRow(), sheet.getActiveColumn(), text);
        onChange.run();
        return true;
    }

    @Override
    public void delete() {
        Worksheet sheet = sheet();
        // Only the link is removed; the text the cell shows stays as it is.
        sheet.setHyperlink(sheet.getActiveRow(), sheet.getActiveColumn(), null);
        onChange.run();
    }

    @Override
    public void onItemSelected(int position) {
        localSheet = position;
    }
}
