package unnamed;

/** Follows the state of a share-play session; each callback does nothing unless overridden. */
public abstract class ShareStateListener {
    public void onStartPlay() {
    }

    public void onPause() {
    }

    public void onCancel() {
    }

    public void onNetError() {
    }

    public void onNetRestore() {
    }

    public void onOnLineUserChanged(int number) {
    }

    public void onTransferFile() {
    }

    public void onFinishTransferFile() {
    }
}
