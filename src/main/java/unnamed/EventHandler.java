package unnamed;

/**
 * A receiver of one kind of the app's events: it registers itself for its event type when made.
 */
public abstract class EventHandler extends BackgroundExecutor2.Task {
    protected EventHandler() {
        BackgroundExecutor2.getInstance().register(getEventType(), this);
    }

    public abstract EventType getEventType();

    /** result can carry an answer back; params holds what was sent. */
    public abstract void handle(Object[] result, Object[] params);

    @Override
    public void onEvent(Object[] result, Object[] params) {
        handle(result, params);
    }
}
