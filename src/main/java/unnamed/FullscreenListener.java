package unnamed;

/** Hears the writer's window go to full screen and back. */
public interface FullscreenListener {
    void onFullscreenChanged(boolean fullscreen);
}
