// Stand-in for the writer engine's tip about big selections in its reading views (not rebuilt):
// those views are not shown here, so no tip is due and it shows none.
package unnamed;

public final class EditorTips {
    public void showTip() {
    }
}
