package unnamed;

/**
 * A command of the writer: it acts on an event and keeps its enabled state up to date for the
 * writer's view modes.
 */
public abstract class BaseCommand2 {
    protected abstract void execute(ChangeEvent event);

    protected abstract void updateState(ChangeEvent event);

    protected final ViewModeState viewModeState() {
        return AppContext.getViewModeState();
    }
}
