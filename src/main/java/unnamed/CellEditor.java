package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.RecordPopWindow;
import cn.norvavio.moffice.spreadsheet.control.editor.DigitKeyboardView;
import cn.norvavio.moffice.spreadsheet.control.tabhost.PadCompoundSheet;

/**
 * Edits the active cell of the spreadsheet window in its text field, with the digit keyboard or
 * the soft keyboard. Editing starts from the cell's text and ends by committing it (Enter, once
 * the input passes its check) or by cancelling; the window hears both as edit mode events. The
 * cell references of a formula are coloured as it is typed, and the functions and defined names
 * that begin with the word at the caret are offered in a popup above the field.
 */
public final class CellEditor {
    private static final Pattern REFERENCE = Pattern.compile("\\$?[A-Z]{1,3}\\$?[0-9]+");
    private static final Pattern WORD_AT_CARET = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*$");
    private static final int REFERENCE_COLOR = Color.rgb(0x1E, 0x6F, 0xD9);

    final Context mContext;
    final View editRoot;
    final EditText editText;
    final DigitKeyboardView keyboard;
    /** The keyboard's panel, which slides in while a cell is edited with it and out when hidden. */
    final View animatedPanel;
    final KeyEvent enterKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
    private final SheetBook book;
    final InputMethodManager inputMethod;
    final View anchorRoot;
    final View popupContent;
    final FunctionSuggestionList suggestList;
    final FunctionSuggestionAdapter suggestAdapter;
    RecordPopWindow popup;
    /** On a pad, the sheet tabs that switch the sheet while a cell is edited. */
    final PadCompoundSheet sheetBar;
    /** A popup that stands above the field, if any, and its view; suggestions go above it. */
    PopupWindow popupHost;
    View popupHostView;
    /** The word at the caret that a picked suggestion replaces. */
    int replaceStart = -1;
    int replaceEnd = -1;
    /** A defined name just put in, to be marked as a reference. */
    String name;
    final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editing) {
                modified = true;
                editText.removeCallbacks(autoFormat);
                editText.post(autoFormat);
                suggest();
            }
        }
    };
    private final Runnable autoFormat = new AutoFormatRunnable(this);
    /** Offers the formula's suggestions again for the word at the caret. */
    final Runnable formulaPanel = new Runnable() {
        @Override
        public void run() {
            if (editing) {
                suggest();
            }
        }
    };
    /** A closing dialog of the editor brings back only the suggestions and leaves the input as it is. */
    static boolean skipHide;
    private Worksheet sheet;
    private int row;
    private int column;
    private boolean editing;
    private boolean modified;
    /** The digit keyboard is in use; the next edit opens with it instead of the soft keyboard. */
    private boolean digitKeyInput = true;

    public CellEditor(View editRoot, SheetBook book, InputActionHandler action) {
        this.editRoot = editRoot;
        this.book = book;
        mContext = editRoot.getContext();
        editText = (EditText) editRoot.findViewById(R.id.et_cell_edit_text);
        keyboard = (DigitKeyboardView) editRoot.findViewById(R.id.et_digit_keyboard);
        animatedPanel = keyboard;
        keyboard.setKeyListener(new CustomKeyListener(this, action));
        editText.setOnFocusChangeListener(new FocusLossListener(this));
        editText.addTextChangedListener(textWatcher);
        sheetBar = (PadCompoundSheet) editRoot.findViewById(R.id.et_pad_sheet_bar);
        sheetBar.setOnSheetSelectedListener(new SheetTabSelectListener(this));
        inputMethod = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        anchorRoot = editRoot;
        suggestList = new FunctionSuggestionList(mContext);
        List<FunctionSuggestion> suggestions = new ArrayList<FunctionSuggestion>();
        for (String function : mContext.getResources().getStringArray(R.array.et_functions)) {
            suggestions.add(new FunctionSuggestion(function, false));
        }
        for (String definedName : book.getDefinedNames()) {
            suggestions.add(new FunctionSuggestion(definedName, true));
        }
        suggestAdapter = new FunctionSuggestionAdapter(mContext, suggestions);
        suggestList.setAdapter(suggestAdapter);
        LinearLayout content = new LinearLayout(mContext);
        content.setPadding(4, 4, 4, 4);
        content.addView(suggestList);
        popupContent = content;
    }

    /** Offers what begins with the word at the caret of a formula. */
    private void suggest() {
        String text = editText.getText().toString();
        int caret = editText.getSelectionStart();
        Matcher word = caret > 0 && text.startsWith("=") ? WORD_AT_CARET.matcher(text.substring(0, caret)) : null;
        if (word == null || !word.find()) {
            dismissSuggestions();
            return;
        }
        replaceStart = word.start();
        replaceEnd = caret;
        suggestAdapter.getFilter().filter(word.group(), new SuggestionFilterListener(this, caret, word.group()));
    }

    void dismissSuggestions() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** The top of the window's visible part, from which the popup's room above the field counts. */
    int getTopOffset() {
        Rect frame = new Rect();
        editRoot.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    void markReference(Editable text, int start, int end) {
        text.setSpan(new ReferenceSpan(REFERENCE_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Opens the active cell of the active sheet for editing. */
    public void startEdit() {
        sheet = book.getSheet(book.getActiveIndex());
        row = sheet.getActiveRow();
        column = sheet.getActiveColumn();
        editText.setText(sheet.getCell(row, column));
        editText.setSelection(editText.length());
        editing = true;
        modified = false;
        editRoot.setVisibility(View.VISIBLE);
        sheetBar.setVisibility(DeviceUtil2.isPad(mContext) ? View.VISIBLE : View.GONE);
        sheetBar.showSheets(book);
        animatedPanel.setVisibility(View.GONE);
        if (digitKeyInput) {
            Animation show = AnimationUtils.loadAnimation(mContext, R.anim.phone_public_switch_view_bottom_in);
            show.setAnimationListener(new ShowAnimationListener(this));
            animatedPanel.startAnimation(show);
        }
        editText.setShowSoftInputOnFocus(!digitKeyInput);
        editText.requestFocus();
        ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Edit_mode_start);
    }

    /** Commits a changed text to the edited cell and closes the editor; then runs next, if any. */
    public void finishEdit(Runnable next) {
        if (editing && modified) {
            sheet.setCell(row, column, editText.getText().toString());
            book.setDirty(true);
        }
        close();
        if (next != null) {
            next.run();
        }
    }

    /** Closes the editor and leaves the cell as it was. */
    void cancelInput(boolean hideSoftKeyboard) {
        close();
        if (hideSoftKeyboard) {
            DeviceUtil2.hideSoftKeyboard(editText);
        }
    }

    private void close() {
        editing = false;
        dismissSuggestions();
        editText.removeCallbacks(autoFormat);
        editRoot.setVisibility(View.GONE);
        ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Edit_mode_end);
    }

    boolean isInputLocked() {
        return !editing;
    }

    void setModified(boolean modified) {
        this.modified = modified;
    }

    void setDigitKeyInput(boolean digitKeyInput) {
        this.digitKeyInput = digitKeyInput;
    }

    /** Today as a date entry, e.g. 2024/3/9. */
    String getCurrentDateText() {
        return new SimpleDateFormat("yyyy/M/d").format(new Date());
    }

    /**
     * Checks the text and tells the callback; refused input is shown as an error, and editing goes
     * on once it is closed.
     */
    void validateInput(DataValidation.Callback callback) {
        int result = DataValidation.check(editText.getText().toString());
        if (result != 0) {
            CustomDialog error = new CustomDialog(mContext);
            error.setMessageRes(R.string.et_cell_input_invalid);
            error.setPositiveButton(R.string.public_ok, null);
            error.setOnDismissListener(new RestoreDismissListener(this));
            error.show();
        }
        callback.onValidated(result);
    }

    /** Gives the field its focus and keyboard back after a dialog. */
    void resumeEditing() {
        if (editing) {
            editText.requestFocus();
            if (digitKeyInput) {
                animatedPanel.setVisibility(View.VISIBLE);
            } else {
                DeviceUtil2.showSoftKeyboard(editText);
            }
        }
    }

    /** The function list: a pick is put in at the caret with its brackets, the caret between them. */
    void showFunctionDialog(DialogInterface.OnDismissListener onDismiss) {
        final CustomDialog dialog = new CustomDialog(mContext);
        ListView list = new ListView(mContext);
        final String[] functions = mContext.getResources().getStringArray(R.array.et_functions);
        list.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_dropdown_hint, functions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), functions[position] + "()");
                editText.setSelection(Math.min(start, end) + functions[position].length() + 1);
                dialog.dismiss();
            }
        });
        dialog.setTitleRes(R.string.et_function_list);
        dialog.setView(list);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    void hideKeyboard() {
        digitKeyInput = false;
        Animation hide = AnimationUtils.loadAnimation(mContext, R.anim.phone_public_switch_view_bottom_out);
        hide.setAnimationListener(new HideAnimationListener(this));
        animatedPanel.startAnimation(hide);
        editText.post(new HideKeyboardRunnable(this));
    }

    void onEditorFocusLost() {
        editText.post(new HideKeyboardRunnable(this));
    }

    boolean isFormulaStart(char c) {
        return c == '=';
    }

    /** Colours each cell reference of the formula and keeps the selection where it was. */
    void autoFormat(int selectionStart, int selectionEnd) {
        Editable text = editText.getText();
        for (ReferenceSpan span : text.getSpans(0, text.length(), ReferenceSpan.class)) {
            text.removeSpan(span);
        }
        Matcher m = REFERENCE.matcher(text);
        while (m.find()) {
            markReference(text, m.start(), m.end());
        }
        for (String definedName : book.getDefinedNames()) {
            Matcher n = Pattern.compile("\\b" + Pattern.quote(definedName) + "\\b").matcher(text);
            while (n.find()) {
                markReference(text, n.start(), n.end());
            }
        }
        Selection.setSelection(text, selectionStart, selectionEnd);
    }
}
