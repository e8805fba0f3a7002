package unnamed;

/**
 * Told when the device's orientation changes (the values that OrientationListener derives).
 */
public interface OrientationCallback {
    void onOrientationChanged(int orientation);
}
