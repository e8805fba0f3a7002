package unnamed;

/**
 * Hears the PDF reader's play mode (manual or auto play) change.
 */
public interface PlayModeListener {
    void onPlayModeChanged(int playMode);
}
