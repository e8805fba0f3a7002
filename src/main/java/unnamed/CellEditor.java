package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.control.editor.DigitKeyboardView;

/**
 * Edits the active cell of the spreadsheet window in its text field, with the digit keyboard or
 * the soft keyboard. Editing starts from the cell's text and ends by committing it (Enter, once
 * the input passes its check) or by cancelling; the window hears both as edit mode events. The
 * cell references of a formula are coloured as it is typed.
 */
public final class CellEditor {
    private static final Pattern REFERENCE = Pattern.compile("\\$?[A-Z]{1,3}\\$?[0-9]+");
    private static final int REFERENCE_COLOR = Color.rgb(0x1E, 0x6F, 0xD9);

    final Context mContext;
    final View editRoot;
    final EditText editText;
    final DigitKeyboardView keyboard;
    /** The keyboard's panel, which slides in while a cell is edited with it and out when hidden. */
    final View animatedPanel;
    final KeyEvent enterKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
    private final SheetBook book;
    private final Runnable autoFormat = new AutoFormatRunnable(this);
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
        editText.addTextChangedListener(new TextWatcher() {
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
                }
            }
        });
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

    /** Checks the text and tells the callback; refused input is shown as an error. */
    void validateInput(DataValidation.Callback callback) {
        int result = DataValidation.check(editText.getText().toString());
        if (result != 0) {
            ToastUtil.show(mContext, R.string.et_cell_input_invalid, 0);
        }
        callback.onValidated(result);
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
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        Matcher m = REFERENCE.matcher(text);
        while (m.find()) {
            text.setSpan(new ForegroundColorSpan(REFERENCE_COLOR), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Selection.setSelection(text, selectionStart, selectionEnd);
    }
}
