/*
 * Sets each run's x: runs on an active layer in mode 2 go to the stored offset minus the layer's
 * base offset plus leading; other runs are placed from lineEnd and their spacing.
 */
package unnamed;

public final class OffsetLayoutPass extends AbstractRunVisitor {
    float offset;

    @Override
    public final void setOffset(final float offset) {
        this.offset = offset;
    }

    @Override
    public final void placeRun(final LayoutRun run) {
        final LayerRef layer = run.layerRef;
        final Spacing spacing = run.spacing;
        if (layer != null && layer.isActive() && 2 == layer.mode()) {
            run.x = this.offset - layer.baseOffset() + spacing.leading;
        }
        else {
            run.x = this.lineEnd - spacing.leading + spacing.trailing + spacing.leading;
        }
    }
}
