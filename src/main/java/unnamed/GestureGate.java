package unnamed;

/**
 * Lets a drag move a shape only once the finger slows down: a gesture passes the gate when its
 * speed (squared distance over milliseconds) falls below the limit, and stays through until reset.
 */
public final class GestureGate {
    static final float SPEED_LIMIT = 50f;
    private boolean open;

    public void reset() {
        open = false;
    }

    public boolean checkVelocity(float rate) {
        if (!open && !Float.isNaN(rate) && rate < SPEED_LIMIT) {
            open = true;
        }
        return open;
    }
}
