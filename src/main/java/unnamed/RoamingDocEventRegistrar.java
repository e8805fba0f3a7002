/*
 * Subscribes a presenter to three BackgroundExecutor2 events that change the record list from
 * outside it. The item listener adds, removes or replaces one FileItem3 while holding a lock on
 * the presenter. The refresh-all listener calls presenter.refresh with two flags taken from the
 * event, and the first-refresh listener clears the page's first-load flag. Nothing is registered
 * until regist is called.
 */
package unnamed;

public final class RoamingDocEventRegistrar {
    private BackgroundExecutor2.Task recordListener = new BackgroundExecutor2.Task() {
        @Override
        public void onEvent(Object[] params, Object[] results) {
            synchronized (presenter) {
                BaseRecordPage page = presenter.getRecordPage();
                FileItem3 fileItem = (FileItem3) results[0];
                // results[1] is an Integer action code: 1 adds, 2 removes and 3 replaces the item
                // with itself. Any other value does nothing, and a null value throws a
                // NullPointerException when unboxed.
                switch ((Integer) results[1]) {
                    case 1:
                        page.addItem(fileItem);
                        break;
                    case 2:
                        page.removeItem(fileItem);
                        break;
                    case 3:
                        page.replaceItem(fileItem, fileItem);
                        break;
                }
            }
        }
    };
    protected BaseRecordPresenter presenter;
    private BackgroundExecutor2.Task refreshAllListener = new BackgroundExecutor2.Task() {
        @Override
        public void onEvent(Object[] params, Object[] results) {
            if (results != null) {
                boolean fromServer = (Boolean) results[0];
                boolean fromStart = (Boolean) results[1];
                presenter.refresh(fromServer, fromStart, false);
            }
        }
    };
    private BackgroundExecutor2.Task refreshFirstListener = new BackgroundExecutor2.Task() {
        @Override
        public void onEvent(Object[] params, Object[] results) {
            presenter.getRecordPage().setFirstLoad(false);
        }
    };

    public RoamingDocEventRegistrar(BaseRecordPresenter presenter) {
        this.presenter = presenter;
    }

    public final void regist() {
        BackgroundExecutor2.getInstance().register(EventType.qing_roamingdoc_list_crud, recordListener);
        BackgroundExecutor2.getInstance().register(EventType.qing_roamingdoc_list_refresh_first, refreshFirstListener);
        BackgroundExecutor2.getInstance().register(EventType.qing_roaming_file_list_refresh_all, refreshAllListener);
    }
}
