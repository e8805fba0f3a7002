package unnamed;

import android.text.Editable;
import android.text.Selection;

final class AutoFormatRunnable implements Runnable {
    final CellEditor owner;

    AutoFormatRunnable(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.editText != null) {
            Editable editText = this.owner.editText.getText();
            // Acts only on non-empty text whose first character access$6900 accepts, passing on
            // the current selection bounds.
            if (editText.length() > 0 && CellEditor.access$6900(this.owner, editText.charAt(0))) {
                CellEditor.access$7100(this.owner, Selection.SELECTION_START, this.owner.editText.getSelectionStart(), this.owner.editText.getSelectionEnd());
            }
        }
    }
}
