/*
 * Runs after the function dialog is dismissed and shows the soft keyboard for the editor's root
 * view.
 */
package unnamed;

final class FunctionDismissRunnable implements Runnable {
    final FunctionDismissListener dismissListener;

    FunctionDismissRunnable(FunctionDismissListener functionDismissListener) {
        this.dismissListener = functionDismissListener;
    }

    @Override
    public final void run() {
        DeviceUtil2.showSoftKeyboard(this.dismissListener.keyListener.owner.editRoot);
    }
}
