package unnamed;

/**
 * The task a WrapperList schedules once it is set up; it has no work of its own yet.
 */
public final class Adapter implements Runnable {
    @Override
    public void run() {
    }
}
