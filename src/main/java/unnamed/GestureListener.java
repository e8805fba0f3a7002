package unnamed;

/** Hears when a gesture of the editor (a pinch) starts and ends. */
public interface GestureListener {
    void onGestureStart();

    void onGestureEnd();
}
