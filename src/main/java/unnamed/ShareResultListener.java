/*
 * Callbacks reporting whether a share was cancelled or completed.
 */
package unnamed;

public interface ShareResultListener {
    void onShareCancel();

    void onShareSuccess();
}
