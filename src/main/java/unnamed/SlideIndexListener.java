package unnamed;

/** Hears the shown slide change, and the show start, stop and pause. */
public interface SlideIndexListener {
    void onIndexChanged(int index);

    void onStart();

    void onStop();

    void onPause();
}
