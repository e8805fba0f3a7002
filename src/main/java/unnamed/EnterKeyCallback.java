/*
 * Finishes a cell edit after input validation, but only for data types 0 and 3. For other types,
 * editing stays open. The enter-key analytics event is logged either way.
 */
package unnamed;

final class EnterKeyCallback implements DataValidation.Callback {
    final CustomKeyListener keyListener;

    EnterKeyCallback(CustomKeyListener customKeyListener) {
        this.keyListener = customKeyListener;
    }

    @Override
    public final void onValidated(int dataType) {
        if (dataType == 0 || dataType == 3) {
            this.keyListener.action.handle(InputActionHandler.Action.ENTER);
            this.keyListener.owner.setDigitKeyInput(true);
            this.keyListener.owner.finishEdit(null);
        }
        Analytics.logEvent("et_customKey_enter");
    }
}
