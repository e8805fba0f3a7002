package unnamed;

/** A panel of the window that shows and hides. */
public interface ShowablePanel {
    void show();

    void hide();

    boolean isShown();
}
