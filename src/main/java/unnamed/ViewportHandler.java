package unnamed;

/**
 * While the laser pen of share play is on, a full-screen change of the writer only lays the editor
 * out again, so that the shown part of the document stays where the other devices see it.
 */
public final class ViewportHandler implements FullscreenListener {
    private final EditorContext2 appComponents;

    public ViewportHandler(EditorContext2 appComponents) {
        this.appComponents = appComponents;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        appComponents.viewHost.requestLayout();
    }
}
