package unnamed;

/**
 * The state of the endless part of an info flow, which the list's footer shows: cards shown,
 * more loading, or the message that nothing more comes. The listener is told each change.
 */
public final class LoadingStateHolder {
    public interface Listener {
        void showContent();

        void showMessage();

        void showProgressState();

        void refreshLayout();
    }

    public enum State {
        CONTENT, PROGRESS, MESSAGE
    }

    private State state = State.CONTENT;
    private Listener listener;

    public State getState() {
        return state;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        setState(state);
    }

    public void setState(State state) {
        this.state = state;
        if (listener == null) {
            return;
        }
        if (state == State.PROGRESS) {
            listener.showProgressState();
        } else if (state == State.MESSAGE) {
            listener.showMessage();
        } else {
            listener.showContent();
        }
    }
}
