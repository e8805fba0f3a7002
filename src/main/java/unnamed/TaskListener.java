package unnamed;

/**
 * Hears when a roaming service task ends.
 */
public interface TaskListener {
    void onTaskFinished(long taskId, boolean success);
}
