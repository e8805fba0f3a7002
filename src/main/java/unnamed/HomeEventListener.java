package unnamed;

/**
 * A home-screen receiver of one EventType: it registers itself with BackgroundExecutor2 when
 * created, and is dropped by unregistering its type.
 */
public abstract class HomeEventListener extends BackgroundExecutor2.Task {
    protected HomeEventListener() {
        BackgroundExecutor2.getInstance().register(getEventType(), this);
    }

    public abstract EventType getEventType();
}
