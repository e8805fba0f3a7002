/*
 * Receives the record count whenever a label panel reports a change.
 */
package unnamed;

public interface LabelCountListener {
    void onCountChanged(int count);
}
