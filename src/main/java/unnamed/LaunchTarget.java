/*
 * Names three launch targets, each carrying a fixed string label that getLabel returns.
 */
package unnamed;

public enum LaunchTarget {
    WDocBottom("wDocBottom"),
    PDocBottom("pDocBottom"),
    HomePage("homePage");
    private String mLabel;

    private LaunchTarget(String label) {
        mLabel = label;
    }

    public final String getLabel() {
        return mLabel;
    }
}
