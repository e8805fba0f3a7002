/*
 * Turns presses on the custom digit keyboard into edits of the cell editor's text field. It also
 * logs one analytics event for most keys. Each press is ignored while the owner reports input as
 * locked. Otherwise the key code picks one action. Some codes call back into the owner to cancel,
 * finish, validate or hide. Others send a key event to the field, or replace the current selection
 * with text and move the caret after it. Enter depends on shift: shifted, it inserts a line break;
 * unshifted, it validates first and finishes only through EnterKeyCallback.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.control.editor.DigitKeyboardView;

import java.util.Calendar;

final class CustomKeyListener extends DigitKeyboardView.KeyListener {
    final CellEditor owner;
    final InputActionHandler action;

    CustomKeyListener(CellEditor owner, InputActionHandler action) {
        super();
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onKey(int primaryCode, int[] keyCodes) {
        // While no cell is being edited, every key press is ignored.
        if (!this.owner.isInputLocked()) {
            // The selection bounds are read once, before any branch runs. So every replacing
            // branch overwrites exactly the range that was selected when the key was pressed.
            Editable editableText = this.owner.editText.getText();
            int start = this.owner.editText.getSelectionStart();
            int end = this.owner.editText.getSelectionEnd();
            // Cancelling goes through the owner with true, and nothing else touches the field in
            // this branch.
            if (primaryCode == -3) {
                this.owner.cancelInput(true);
            } else if (primaryCode == -23) {
                // The field is cleared first. If the owner returns no date text, the field stays
                // empty.
                this.owner.editText.setText("");
                String dateText = this.owner.getCurrentDateText();
                if (dateText != null) {
                    this.owner.editText.setText(dateText);
                    this.owner.editText.setSelection(dateText.length());
                }
            } else if (primaryCode == -24) {
                this.owner.editText.setText("");
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Hour of day, minute and second, unpadded:
                // 9:05:07 becomes "9:5:7".
                String str = instance.get(Calendar.HOUR_OF_DAY) + ":" + instance.get(Calendar.MINUTE) + ":" + instance.get(Calendar.SECOND);
                this.owner.editText.setText(str);
                this.owner.editText.setSelection(str.length());
            } else if (primaryCode == -14) {
                // A DEL key-down deletes as a hardware backspace would.
                this.owner.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                Analytics.logEvent("et_customKey_delete");
            } else if (primaryCode == 10) {
                // Shift decides what Enter means. Shifted, Enter is the owner's line-break key
                // event. Unshifted, Enter is a commit that has to pass validation, and
                // EnterKeyCallback finishes the edit only for accepted data types.
                if (this.owner.keyboard.isShifted()) {
                    this.owner.setDigitKeyInput(true);
                    this.owner.editText.dispatchKeyEvent(this.owner.enterKeyEvent);
                    Analytics.logEvent("et_customkey_lineBreak");
                } else {
                    this.owner.validateInput(new EnterKeyCallback(this));
                }
            } else if (primaryCode == -15) {
                this.owner.editText.dispatchKeyEvent(this.owner.enterKeyEvent);
                Analytics.logEvent("et_customkey_lineBreak");
            } else if (primaryCode == -10) {
                this.owner.showFunctionDialog(new FunctionDismissListener(this));
                Analytics.logEvent(".fx");
                Analytics.logEvent("et_customKey_f(x)");
            } else if (primaryCode == -11) {
                this.owner.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
                Analytics.logEvent("et_customKey_tab");
            } else if (primaryCode == -12) {
                String string = this.owner.editRoot.getContext().getResources().getString(R.string.currency_unit);
                // Replacing the range start..end removes any selected text and puts the currency
                // string there. The caret lands right after it: with selection 2..5 and a
                // one-character unit, the caret moves to 3.
                editableText.replace(start, end, string);
                Selection.setSelection(editableText, string.length() + start);
                this.owner.setModified(true);
                Analytics.logEvent("et_customKey_$");
            } else if (primaryCode == -16) {
                // The same replace-then-move pattern as the currency key. With a caret at 4 and no
                // selection, ">=" is inserted and the caret ends at 6.
                editableText.replace(start, end, ">=");
                Selection.setSelection(editableText, ">=".length() + start);
                this.owner.setModified(true);
                Analytics.logEvent("et_customKey_>=");
            } else if (primaryCode == -17) {
                editableText.replace(start, end, "<=");
                Selection.setSelection(editableText, "<=".length() + start);
                this.owner.setModified(true);
                Analytics.logEvent("et_customKey_<=");
            } else if (primaryCode == -18) {
                this.owner.hideKeyboard();
                Analytics.logEvent("et_customKey_hide");
            } else if (primaryCode != -5) {
                int max;
                if (start >= 0) {
                    max = start;
                } else {
                    max = 0;
                }
                if (max > editableText.length()) {
                    max = editableText.length();
                }
                editableText.replace(start, end, Character.toString((char) primaryCode));
                // Exactly one character was inserted at start, so the caret goes one past it. For
                // example, typing at 3 leaves the caret at 4.
                Selection.setSelection(editableText, start + 1);
                this.owner.setModified(true);
                // Only the operator and punctuation keys get their own analytics event. Digits and
                // other characters are inserted without logging.
                if (primaryCode == 43) {
                    Analytics.logEvent("et_customKey_+");
                } else if (primaryCode == 45) {
                    Analytics.logEvent("et_customKey_-");
                } else if (primaryCode == 42) {
                    Analytics.logEvent("et_customKey_*");
                } else if (primaryCode == 47) {
                    Analytics.logEvent("et_customKey_/");
                } else if (primaryCode == 37) {
                    Analytics.logEvent("et_customKey_%");
                } else if (primaryCode == 44) {
                    Analytics.logEvent("et_customKey_comma");
                } else if (primaryCode == 61) {
                    Analytics.logEvent("et_customKey_=");
                } else if (primaryCode == 46) {
                    Analytics.logEvent("et_customKey_point");
                }
            }
        }
    }
}
