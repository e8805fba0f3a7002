/*
 * Callback that receives progress as a single integer value.
 */
package unnamed;

public interface ProgressReporter {
    void setProgress(int i);
}
