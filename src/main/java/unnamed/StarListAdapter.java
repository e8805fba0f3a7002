package unnamed;

/**
 * Keeps a starred files list live: when the roaming service reports that stars changed, the
 * list is loaded again. Registration holds while the list's view exists.
 */
public final class StarListAdapter {
    private final BaseRecordPresenter presenter;
    private final BackgroundExecutor2.Task starListener = new BackgroundExecutor2.Task() {
        @Override
        public void onEvent(Object[] result, Object[] params) {
            BackgroundExecutor2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    presenter.refresh(true, true, false);
                }
            });
        }
    };

    public StarListAdapter(BaseRecordPresenter presenter) {
        this.presenter = presenter;
    }

    public void regist() {
        BackgroundExecutor2.getInstance().register(EventType.qing_roaming_star_list_refresh, starListener);
    }

    public static void unregisterAll() {
        BackgroundExecutor2.getInstance().unregister(EventType.qing_roaming_star_list_refresh);
    }
}
