/*
 * Receives the result of an operation on a starred item. ROAMING_CLOSE finishes the activity. Any
 * other result goes to the page together with a runnable that, when invoked, refreshes the
 * presenter with the flags true, true, false.
 */
package unnamed;

import android.os.Bundle;

final class StarOperationListener implements OperationEvents.OperationListener {
    final RoamingStarPresenter presenter;

    StarOperationListener(RoamingStarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(OperationEvents.OperationEvent result, Bundle data, OperationArgs args) {
        if (result == OperationEvents.OperationEvent.ROAMING_CLOSE) {
            presenter.mContext.finish();
        } else {
            Runnable refreshCallback = new Runnable() {
                @Override
                public void run() {
                    presenter.refresh(true, true, false);
                }
            };
            presenter.getRecordPage().handleOperation(result, data, args, refreshCallback);
        }
    }
}
