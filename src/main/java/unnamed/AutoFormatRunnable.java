package unnamed;

import android.text.Editable;

final class AutoFormatRunnable implements Runnable {
    final CellEditor owner;

    AutoFormatRunnable(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.editText != null) {
            Editable editText = this.owner.editText.getText();
            // Acts only on non-empty text that starts a formula, passing on
            // the current selection bounds.
            if (editText.length() > 0 && this.owner.isFormulaStart(editText.charAt(0))) {
                this.owner.autoFormat(this.owner.editText.getSelectionStart(), this.owner.editText.getSelectionEnd());
            }
        }
    }
}
