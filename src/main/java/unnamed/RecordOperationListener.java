/*
 * Receives the result of a record menu operation and passes it to the record page. It also passes
 * a runnable that, when the page invokes it, refreshes the presenter with all three flags true.
 */
package unnamed;

import android.os.Bundle;

final class RecordOperationListener implements OperationEvents.OperationListener {
    final RoamingRecordPresenter presenter;

    RecordOperationListener(RoamingRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(OperationEvents.OperationEvent result, Bundle data, OperationArgs args) {
        Runnable refreshCallback = new Runnable() {
            @Override
            public void run() {
                presenter.refresh(true, true, true);
            }
        };
        presenter.getRecordPage().handleOperation(result, data, args, refreshCallback);
    }
}
