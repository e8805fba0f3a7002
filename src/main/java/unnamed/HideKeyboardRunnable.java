/*
 * Hides the soft keyboard for the editor's text field when run.
 */
package unnamed;

final class HideKeyboardRunnable implements Runnable {
    final CellEditor owner;

    HideKeyboardRunnable(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DeviceUtil2.hideSoftKeyboard(this.owner.editText);
    }
}
