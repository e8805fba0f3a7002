/*
 * Tells the cell editor when its field loses focus. Gaining focus is ignored.
 */
package unnamed;

import android.view.View;

final class FocusLossListener implements View.OnFocusChangeListener {
    final CellEditor owner;

    FocusLossListener(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.owner.onEditorFocusLost();
        }
    }
}
