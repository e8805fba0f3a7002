/*
 * Builds the dialog that inserts or edits a hyperlink in one of four modes: web address, cell in
 * the workbook, email, or local file. onCreate inflates the pad or phone layout, looks up every
 * control, wires them to this class or to small anonymous listeners, adds the four tabs and then
 * calls the callback's onDialogReady. User decisions such as OK, delete, select cells and spinner
 * picks are passed to the HyperlinkDialogListener. The dialog itself only dismisses, moves focus
 * and shows or hides the keyboard. afterOrientationChange sets control widths for the current
 * orientation, both once during onCreate and on later orientation events.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomTabHost;
import cn.norvavio.moffice.common.beans.EditTextDropDown;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.control.EtTitleBar;

import java.util.ArrayList;

public final class HyperlinkDialog extends BaseDialog implements OnClickListener, OnEditorActionListener,
        ActivityController.OrientationListener {
    /**
     * Receives every user decision, and each use is null-checked. With no callback set, OK never
     * closes the dialog, and delete and select cells do nothing.
     */
    HyperlinkDialogListener callback;

    public EtTitleBar titleBar;
    public Button okButton;
    public Button cancelButton;
    public Button deleteButton;
    public View selectCellsView;


    /**
     * Last text field that gained focus through focusListener; it starts as rootView. Its window
     * token is used to hide the keyboard from the spinner clicks and from the done action.
     */
    public View focusedView;

    public LinearLayout webPageGroup;
    public EditText showWordEdit;
    public EditTextDropDown webAddressDropDown;
    public EditText webAddressEdit;

    public NewSpinner tabSpinner;

    public LinearLayout localGroup;
    public EditText localSourceCell;
    public NewSpinner localSpinner;

    public LinearLayout emailGroup;
    public MyAutoCompleteTextView emailAddress;
    public EditText mailTheme;

    public LinearLayout fileGroup;
    public NewSpinner filePathSpinner;

    View rootView;
    private LinearLayout contentGroup;

    public Context mContext = null;

    /**
     * Tab tags. onTabChanged maps them, in this order, to tab spinner positions 0 to 3, which
     * match the order of tab_items in onCreate.
     */
    public final String tagWeb = "TAB_WEB";
    public final String tagLocal = "TAB_LOCAL";
    public final String tagEmail = "TAB_EMAIL";
    public final String tagFile = "TAB_FILE";

    public CustomTabHost tabHost;

    public boolean pending = false;

    // True for the pad layout, false for the phone layout.
    private static boolean isPadLayout() {
        return DeviceFlags.isPadScreen;
    }

    public HyperlinkDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
    }

    public final void setCallback(HyperlinkDialogListener callback) {
        this.callback = callback;
    }

    /**
     * Created lazily on the first showFilePicker call and reused afterwards, so its listener stays
     * bound to this dialog instance.
     */
    private FilePickerDialog pickerDialog = null;

    /**
     * Requires onCreate to have run, since it touches filePathSpinner, showWordEdit and rootView.
     * The cast requires the dialog's context to be an ActivityController.
     */
    public final void showFilePicker() {
        if (pickerDialog == null) {
            pickerDialog = new FilePickerDialog((ActivityController) mContext, 15, new FilePickerDialog.FilePickerListener() {
                @Override
                public final void onDismiss(boolean cancel) {
                    // Returns at once unless the picker was cancelled. On cancel, this dialog is
                    // shown again and the display text field regains focus.
                    if (!cancel) {
                        return;
                    }
                    show();

                    // Move focus to the display text field and show the keyboard where needed.
                    View view = showWordEdit;
                    if (view != null && view.isEnabled()) {
                        // Clearing whatever holds focus first lets requestFocus below land on the
                        // display field even when another field was focused.
                        View focused = rootView.findFocus();
                        if (focused != null) {
                            focused.clearFocus();
                        }
                        if (view instanceof EditText) {
                            ((EditText) view).setSelection(((EditText) view).getText().length());
                        }
                        view.setFocusable(true);
                        view.requestFocus();
                        // On pads and in phone portrait a delayed focus call follows. Phone
                        // landscape skips it, in line with afterOrientationChange keeping the
                        // keyboard hidden there.
                        if (DeviceUtil2.isPad(getContext()) || CustomDialog.isPhonePortrait(getContext())) {
                            focusViewDelayed(view, 200);
                        }
                    }
                }

                @Override
                public final void onFileSelected(String file) {
                    // Concatenating with an empty string turns a null path into the text "null"
                    // instead of throwing. The value is kept in filePath so later openings can
                    // restore it.
                    filePath = "" + file;
                    filePathSpinner.setText(filePath);

                    View view = showWordEdit;
                    if (view != null && view.isEnabled()) {
                        View focused = rootView.findFocus();
                        if (focused != null) {
                            focused.clearFocus();
                        }
                        if (view instanceof EditText) {
                            ((EditText) view).setSelection(((EditText) view).getText().length());
                        }
                        view.setFocusable(true);
                        view.requestFocus();
                        if (DeviceUtil2.isPad(getContext()) || CustomDialog.isPhonePortrait(getContext())) {
                            focusViewDelayed(view, 200);
                        }
                    }
                }

            });
        }
        pickerDialog.show();
        // Writes the saved path back into the spinner each time the picker opens.
        filePathSpinner.setText(filePath);

    }

    /**
     * Any view attached to this dialog's window can supply the token. The cast relies on the input
     * method service being available from mContext.
     */
    public final void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService("input_method");
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public final void beforeOrientationChange(int ime) {
    }

    @Override
    public final void afterOrientationChange(int orientation) {
        // The email suggestion list is closed on every orientation change, in both the pad and the
        // phone layout.
        emailAddress.dismissDropDown();
        // Phone layout: a MATCH_PARENT width in portrait, and a fixed dimension in landscape.
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden in landscape.
        if (!isPadLayout()) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Phone example: in portrait every focusable view gets MATCH_PARENT; in landscape
                // each gets the fixed pixel width from this dimension resource.
                width = mContext.getResources().getDimensionPixelSize(R.dimen.et_complex_common_edittextdropdown_width);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            // The null check skips resizing until onCreate has looked up the views. Before that,
            // focusableViews is also empty.
            if (this.showWordEdit != null) {
                for (View view : this.focusableViews) {
                    view.getLayoutParams().width = width;
                    view.setLayoutParams(view.getLayoutParams());
                }

                // The local source cell's parent gets the same width. Here only its LayoutParams
                // field is changed, with no setLayoutParams call, unlike the loop above.
                View localSrcParentView = (View) this.localSourceCell.getParent();
                localSrcParentView.getLayoutParams().width = width;
            }

        } else {
            int contentGroupWidth;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Pad width is the resource value multiplied by the screen width, then truncated
                // by the int cast. For example, a value of 0.6 on a 2000 px screen gives 1200 px.
                contentGroupWidth = (int) (mContext.getResources().getDimension(R.dimen.et_hyperlink_content_width_radio_h) * DeviceUtil2.getScreenWidth(mContext));
            } else {
                contentGroupWidth = (int) (mContext.getResources().getDimension(R.dimen.et_hyperlink_content_width_radio_v) * DeviceUtil2.getScreenWidth(mContext));
            }
            contentGroup.getLayoutParams().width = contentGroupWidth;
            // Open lists of the tab and local spinners are dismissed only in this pad branch.
            if (tabSpinner.isShown()) {
                tabSpinner.dismissDropDown();
            }
            if (localSpinner.isShown()) {
                localSpinner.dismissDropDown();
            }
        }
    }

    /**
     * Handles the title bar buttons, delete and select cells. Every closing path hides the
     * keyboard with the clicked view's window token before dismissing.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_close:
            case R.id.title_bar_return: {
                hideSoftInput(v);
                HyperlinkDialog.super.dismiss();
                break;
            }
            case R.id.title_bar_ok: {
                hideSoftInput(v);
                // OK closes only when a callback exists and onConfirm returns true. A false result
                // keeps the dialog open with its input intact.
                if (callback != null && callback.onConfirm()) {
                    HyperlinkDialog.super.dismiss();
                }

                break;
            }
            case R.id.title_bar_cancel: {
                hideSoftInput(v);
                HyperlinkDialog.super.dismiss();
                break;
            }
            case R.id.et_hyperlink_delete: {
                // Delete runs the callback's delete before closing. With no callback, the click
                // does nothing.
                if (callback != null) {
                    callback.delete();
                    hideSoftInput(v);
                    HyperlinkDialog.super.dismiss();
                }
                break;
            }
            // Select cells hides the keyboard and hands over to the callback but leaves the dialog
            // open.
            case R.id.et_hyperlink_select_cells: {
                if (callback != null) {
                    hideSoftInput(v);
                    callback.onSelectCells();
                }
            }
        }
    }

    /**
     * Order matters here: views are looked up before listeners are attached, and tabs are added
     * before onDialogReady. filePath is read from the spinner only after that call, so it picks up
     * any text set during it.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityController) this.mContext).addOrientationListener(this);

        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
        if (isPadLayout()) {
            // Both layouts must supply the same view ids. Only the pad layout is later searched
            // for the content group.
            rootView = (LinearLayout) inflater.inflate(R.layout.et_hyperlink_input_dialog_p, null);
        } else {
            rootView = (LinearLayout) inflater.inflate(R.layout.phone_ss_hyperlink_input_dialog, null);
        }

        // The window resizes around the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(rootView);
        getWindow().getAttributes().windowAnimations = R.style.Animations_push_left_in_right_out;

        titleBar = (EtTitleBar) rootView.findViewById(R.id.et_hyperlink_titleBar);
        titleBar.mTitle.setText(R.string.et_prot_sheet_insert_link);
        okButton = titleBar.mOk;
        cancelButton = titleBar.mCancel;
        // Starting with the root gives hideSoftInput a valid window token before any field is
        // focused.
        focusedView = rootView;

        this.webPageGroup = (LinearLayout) rootView.findViewById(R.id.et_hyperlink_web_page_group);
        this.showWordEdit = (EditText) rootView.findViewById(R.id.et_hyperlink_show_word);
        this.webAddressDropDown = (EditTextDropDown) rootView.findViewById(R.id.et_hyperlink_web_address);
        // webAddressEdit is the text field inside the drop-down widget. Both are resized together
        // on phones.
        this.webAddressEdit = webAddressDropDown.mEditText;
        webAddressEdit.setEllipsize(TextUtils.TruncateAt.END);
        webAddressEdit.setGravity(Gravity.LEFT | Gravity.BOTTOM);

        tabSpinner = (NewSpinner) rootView.findViewById(R.id.et_hyperlink_tab_spinner);

        this.localGroup = (LinearLayout) rootView.findViewById(R.id.et_hyperlink_local_group);
        this.localSourceCell = (EditText) rootView.findViewById(R.id.et_hyperlink_local_src_cell);
        this.localSpinner = (NewSpinner) rootView.findViewById(R.id.et_hyperlink_local_spinner);

        this.emailGroup = (LinearLayout) rootView.findViewById(R.id.et_hyperlink_email_group);
        this.emailAddress = (MyAutoCompleteTextView) rootView.findViewById(R.id.et_hyperlink_email_address);
        // Email suggestions appear after one typed character.
        this.emailAddress.setThreshold(1);
        this.mailTheme = (EditText) rootView.findViewById(R.id.et_hyperlink_mail_theme);

        this.fileGroup = (LinearLayout) rootView.findViewById(R.id.et_hyperlink_file_group);
        this.filePathSpinner = (NewSpinner) rootView.findViewById(R.id.et_hyperlink_file_path);

        this.tabHost = (CustomTabHost) rootView.findViewById(R.id.et_hyperlink_custom_tabhost);
        this.deleteButton = (Button) rootView.findViewById(R.id.et_hyperlink_delete);
        deleteButton.setFocusable(false);
        this.selectCellsView = rootView.findViewById(R.id.et_hyperlink_select_cells);

        // Each view added here gets the same width in phone layout.
        this.focusableViews.add(this.showWordEdit);
        this.focusableViews.add(this.webAddressDropDown);
        this.focusableViews.add(this.webAddressEdit);
        this.focusableViews.add(this.tabSpinner);
        this.focusableViews.add(this.localSourceCell);
        this.focusableViews.add(this.localSpinner);
        this.focusableViews.add(this.emailAddress);
        this.focusableViews.add(this.mailTheme);
        this.focusableViews.add(this.filePathSpinner);
        // contentGroup is looked up only for the pad layout and stays null on phones.
        // afterOrientationChange reads it only in its pad branch.
        if (isPadLayout()) {
            this.contentGroup = (LinearLayout) rootView.findViewById(R.id.et_hyperlink_content);
        }

        Context context = getContext();
        // The item order fixes the spinner positions: 0 web, 1 local, 2 email, 3 file.
        // onTabChanged and the tabSpinner item handler depend on it.
        String[] tab_items = new String[]{context.getString(R.string.et_hyperlink_web),
                context.getString(R.string.et_hyperlink_local),
                context.getString(R.string.et_hyperlink_email),
                context.getString(R.string.et_hyperlink_local_file)};

        // The row layout is chosen with DeviceUtil2.isPad, not with isPadLayout, which picks the
        // dialog layout.
        ArrayAdapter<String> tab_adapter = DeviceUtil2.isPad(mContext)
                ? new ArrayAdapter<String>(context, R.layout.et_hyperlink_dropdown_hint, tab_items)
                : new ArrayAdapter<String>(context, R.layout.phone_ss_simple_dropdown_hint, tab_items);
        tabSpinner.setAdapter(tab_adapter);

        Context dialogContext = getContext();
        // The file spinner has a single item at position 0, and choosing it opens the file picker.
        String[] file_items = new String[]{dialogContext.getString(R.string.et_hyperlink_file_select)};
        ArrayAdapter<String> file_adapter = DeviceUtil2.isPad(mContext)
                ? new ArrayAdapter<String>(dialogContext, R.layout.et_hyperlink_dropdown_hint, file_items)
                : new ArrayAdapter<String>(dialogContext, R.layout.phone_ss_simple_dropdown_hint, file_items);
        filePathSpinner.setAdapter(file_adapter);

        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        selectCellsView.setOnClickListener(this);

        titleBar.mReturn.setOnClickListener(this);
        titleBar.mClose.setOnClickListener(this);

        // Keeps the spinner's shown choice in step with the tab host. An unknown tag leaves it
        // unchanged.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            public final void onTabChanged(String tabId) {
                if (tagWeb.equals(tabId)) {
                    tabSpinner.setSelection(0);
                } else if (tagLocal.equals(tabId)) {
                    tabSpinner.setSelection(1);
                } else if (tagEmail.equals(tabId)) {
                    tabSpinner.setSelection(2);
                } else if (tagFile.equals(tabId)) {
                    tabSpinner.setSelection(3);
                }
            }
        });

        // From the email subject or the local source cell, moving focus down goes to the display
        // text field.
        this.mailTheme.setNextFocusDownId(this.showWordEdit.getId());
        this.localSourceCell.setNextFocusDownId(this.showWordEdit.getId());

        this.emailAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.showWordEdit.setOnEditorActionListener(this);
        this.emailAddress.setOnEditorActionListener(this);

        tabHost.addTab(tagWeb, this.webPageGroup);
        tabHost.addTab(tagLocal, this.localGroup);
        tabHost.addTab(tagEmail, this.emailGroup);
        tabHost.addTab(tagFile, this.fileGroup);
        // The dialog opens on the web tab unless the callback changes that in onDialogReady.
        tabHost.setCurrentTabByTag(tagWeb);
        tabHost.updateTabs();

        // onDialogReady fires only if setCallback was called before the dialog was created.
        if (callback != null) {
            callback.onDialogReady();
        }
        filePath = this.filePathSpinner.getText().toString();

        // Both spinners are made unfocusable. A tap on either hides the keyboard using the last
        // focused field's token.
        localSpinner.setFocusable(false);
        tabSpinner.setFocusable(false);

        View.OnClickListener onDropDownClick = new View.OnClickListener() {
            public final void onClick(View v) {
                hideSoftInput(focusedView);
            }
        };
        this.localSpinner.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback receives the raw list position. The title bar is then marked dirty,
                // and the row is painted black, which assumes the row view is a TextView.
                localSpinner.setSelection(position);

                if (callback != null) {
                    callback.onItemSelected(position);
                }

                titleBar.setDirtyMode(true);
                ((TextView) view).setTextColor(Color.BLACK);
            }
        });
        localSpinner.setOnClickListener(onDropDownClick);
        this.tabSpinner.setOnClickListener(onDropDownClick);

        tabSpinner.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 3 are ignored, and each case does nothing without a
                // callback.
                switch (position) {
                    case 0 : {
                        if (callback != null) {
                            callback.onTabWebSelected();
                        }
                        break;
                    }
                    case 1 : {
                        if (callback != null) {
                            callback.onTabLocalSelected();
                        }
                        break;
                    }
                    case 2 : {
                        if (callback != null) {
                            callback.onTabEmailSelected();
                        }
                        break;
                    }
                    case 3 : {
                        if (callback != null) {
                            callback.onTabFileSelected();
                        }
                        break;
                    }
                }
            }
        });

        this.emailAddress.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an email suggestion moves on to the subject field and opens the
                // keyboard for it.
                mailTheme.requestFocus();
                DeviceUtil2.showSoftKeyboard(mailTheme);
            }
        });

        this.filePathSpinner.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    showFilePicker();
                }
            }
        });

        this.webAddressDropDown.dropDownButtonEnabled = true;
        this.webAddressDropDown.setOnDropDownButtonListener(new EditTextDropDown.OnDropDownButtonListener() {
            @Override
            public final void onDropDownButtonClick(View v) {
                // The keyboard is hidden only when the list is not showing at click time.
                if (!webAddressDropDown.mDropDownList.isListShowing()) {
                    DeviceUtil2.hideSoftKeyboard(rootView.findFocus());
                }
            }
        });

        this.webAddressDropDown.setOnItemClickListener(new EditTextDropDown.OnItemClickListener() {
            @Override
            public final void onItemClick(int pos) {
                // After an address is picked from the list, focus returns to the edit field and
                // the keyboard opens.
                webAddressDropDown.mEditText.requestFocus();
                DeviceUtil2.showSoftKeyboard(webAddressDropDown.mEditText);
            }
        });

        // Only these five text fields update focusedView; the spinners never do.
        this.showWordEdit.setOnFocusChangeListener(this.focusListener);
        this.webAddressEdit.setOnFocusChangeListener(this.focusListener);
        this.localSourceCell.setOnFocusChangeListener(this.focusListener);
        this.emailAddress.setOnFocusChangeListener(this.focusListener);
        this.mailTheme.setOnFocusChangeListener(this.focusListener);
        // Applies the width rules once for the starting orientation.
        this.afterOrientationChange(mContext.getResources().getConfiguration().orientation);
        WindowUtil.adjustTitlePadding(this.titleBar.getContentRoot());
        WindowUtil.setStatusBarTransparent(this.getWindow(), true);
        WindowUtil.setStatusBarDarkMode(this.getWindow(), false);
    }

    /**
     * IME_ACTION_UNSPECIFIED counts as done too. Only the display text field
     * consumes the action. Email returns false, so its default handling still runs.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        if (EditorInfo.IME_ACTION_DONE == actionId
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (v == this.showWordEdit) {
                DeviceUtil2.hideSoftKeyboard(this.focusedView);
                result = true;
            }
        }

        return result;
    }


    /**
     * Back first closes every drop-down list, all four together, if any is showing. Only when none
     * is open does it click the title bar close button, which goes through onClick's dismiss path.
     * Other keys go to the superclass.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (localSpinner.isListShowing() || tabSpinner.isListShowing() || filePathSpinner.isListShowing()
                     || webAddressDropDown.mDropDownList.isListShowing() ) {
                this.localSpinner.dismissDropDown();
                this.tabSpinner.dismissDropDown();
                this.filePathSpinner.dismissDropDown();
                webAddressDropDown.mDropDownList.dismissDropDown();
            } else {
                this.findViewById(R.id.title_bar_close).performClick();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
    /**
     * Views whose width afterOrientationChange sets in phone layout; filled once in onCreate.
     */
    private ArrayList<View> focusableViews = new ArrayList<>();
    /**
     * When a field gains focus, it is stored in focusedView and asked for focus again in touch
     * mode.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focusedView = v;
                focusedView.requestFocusFromTouch();
            }
        }
    };
    /**
     * Last chosen file path, restored into the file spinner each time the picker opens. It starts
     * empty and is reloaded from the spinner text in onCreate.
     */
    String filePath = "";

    /**
     * onConfirm's result decides whether OK closes the dialog. onItemSelected receives the local
     * spinner position.
     */
    public interface HyperlinkDialogListener {
        void onDialogReady();

        void onSelectCells();

        void onTabWebSelected();

        void onTabLocalSelected();

        void onTabEmailSelected();

        void onTabFileSelected();

        boolean onConfirm();

        void delete();

        void onItemSelected(int position);
    }

}
