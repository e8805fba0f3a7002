/*
 * Decorates another HandleInfo so geometric reads come back in scaled pixels. Lengths and
 * positions from the wrapped result go through a Units conversion and are then multiplied by the
 * scale, which is read from the ScaleSource on each call. Index, row, column, region, readiness
 * and visibility queries pass straight through. Rectangle getters build a new FloatRect from the
 * wrapped rect and scale that one. Offsets written with setOffsetX or setOffsetY reach the wrapped
 * result unchanged.
 */
package unnamed;

/**
 * Wraps a locate result and scales its geometry by the current scale.
 */
public final class ScaledLocateResult implements HandleInfo {

    private HandleInfo.ScaleSource scaleSource;

    private HandleInfo locateResult;

    public ScaledLocateResult(HandleInfo.ScaleSource scaleSource, HandleInfo locateResult) {
        this.scaleSource = scaleSource;
        this.locateResult = locateResult;
    }

    /**
     * Read on every call, not cached, so a change in the source's scale shows up in later results.
     */
    private float getScale() {
        return this.scaleSource.getScale();
    }

    @Override
    public final int getIndex() {
        return this.locateResult.getIndex();
    }

    @Override
    public final float getSpacing() {
        float spacing = this.locateResult.getSpacing();
        float scale = getScale();
        // Units conversion first, then scale: if toPixels gives 10 and the scale is 1.5, the
        // result is 15.
        float scaledSpacing = scale * Units.toPixels(spacing);
        return scaledSpacing;
    }

    @Override
    public final void absorb(HandleInfo target) {
        // Null is ignored. Another ScaledLocateResult is unwrapped so the inner, unscaled results
        // are merged. A Placement is handed to the wrapped result as is, and any other HandleInfo
        // type is ignored.
        if (!(target == null)) {
            if ((target instanceof ScaledLocateResult)) {
                this.locateResult.absorb(((ScaledLocateResult)target).locateResult);
            }

            if ((target instanceof Placement)) {
                this.locateResult.absorb(target);
            }

        }
    }

    @Override
    public final boolean contains(HandleInfo other) {
        return this.locateResult.contains(other);
    }

    @Override
    public final boolean isReady() {
        return this.locateResult.isReady();
    }

    @Override
    public final FloatRect getFirstRect() {
        // Scaling acts on the new FloatRect built here, not on the object the wrapped result
        // returned.
        FloatRect rect = new FloatRect(this.locateResult.getFirstRect());
        RectScaler.scaleInPlace(rect, this.getScale());
        return rect;
    }

    @Override
    public final FloatRect getFirstRectOrNull() {
        FloatRect rect = null;
        // Returns null when the wrapped result has no first rect; the wrapped getter is called
        // twice, once for the check and once to build the rect.
        if(this.locateResult.getFirstRectOrNull() != null) {
            rect = new FloatRect(this.locateResult.getFirstRectOrNull());
            RectScaler.scaleInPlace(rect, this.getScale());
        }

        return rect;
    }

    @Override
    public final FloatRect getSecondRect() {
        FloatRect rect = new FloatRect(this.locateResult.getSecondRect());
        RectScaler.scaleInPlace(rect, this.getScale());
        return rect;
    }

    @Override
    public final FloatRect getSecondRectOrNull() {
        FloatRect rect = null;
        if(this.locateResult.getSecondRectOrNull() != null) {
            rect = new FloatRect(this.locateResult.getSecondRectOrNull());
            RectScaler.scaleInPlace(rect, this.getScale());
        }

        return rect;
    }

    @Override
    public final FloatRect getThirdRect() {
        FloatRect rect = new FloatRect(this.locateResult.getThirdRect());
        RectScaler.scaleInPlace(rect, this.getScale());
        return rect;
    }

    @Override
    public final float getSpan() {
        return this.getScale() * Units.toPixels(this.locateResult.getSpan());
    }

    @Override
    public final boolean isClipped() {
        return this.locateResult.isClipped();
    }

    @Override
    public final HandleInfo copy() {
        // The wrapped result is copied but the ScaleSource is shared, so the copy follows later
        // scale changes too.
        return new ScaledLocateResult(this.scaleSource, this.locateResult.copy());
    }

    @Override
    public final boolean isHorizontal() {
        return this.locateResult.isHorizontal();
    }

    @Override
    public final int getRow() {
        return this.locateResult.getRow();
    }

    @Override
    public final int getColumn() {
        return this.locateResult.getColumn();
    }

    @Override
    public final Region getRegion() {
        return this.locateResult.getRegion();
    }

    @Override
    public final float getHeight() {
        return this.getScale() * Units.toPixels(this.locateResult.getHeight());
    }

    @Override
    public final float getWidth() {
        return this.getScale() * Units.toPixels(this.locateResult.getWidth());
    }

    /**
     * Horizontal values (X, left, right, mid X) use toPixelsX, while vertical values and sizes use
     * toPixels.
     */
    @Override
    public final float getX() {
        return this.getScale() * Units.toPixelsX(this.locateResult.getX());
    }

    @Override
    public final float getY() {
        return this.getScale() * Units.toPixels(this.locateResult.getY());
    }

    @Override
    public final void setOffsetX(float offset) {
        // Passed through with no unit conversion or scaling.
        this.locateResult.setOffsetX(offset);
    }

    @Override
    public final void setOffsetY(float offset) {
        this.locateResult.setOffsetY(offset);
    }

    @Override
    public final boolean isVisible() {
        return this.locateResult.isVisible();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Output spans four lines: header, scale, the wrapped result's own text, closing brace.
        builder.append("ScaleLocateResult {\n");
        builder.append("\tScale=").append(this.getScale()).append("\n");
        builder.append("\tLocateResult=").append(this.locateResult.toString()).append("\n");
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final float getLeftEdge(boolean flag) {
        // The flag goes to the wrapped result unchanged; only the returned coordinate is converted
        // and scaled.
        return this.getScale() * Units.toPixelsX(this.locateResult.getLeftEdge(flag));
    }

    @Override
    public final float getTopEdge(boolean flag) {
        return this.getScale() * Units.toPixels(this.locateResult.getTopEdge(flag));
    }

    @Override
    public final float getRightEdge(boolean flag) {
        return this.getScale() * Units.toPixelsX(this.locateResult.getRightEdge(flag));
    }

    @Override
    public final float getBottomEdge(boolean flag) {
        return this.getScale() * Units.toPixels
                (this.locateResult.getBottomEdge(flag));
    }

    @Override
    public final float getMidX(boolean flag) {
        return this.getScale() * Units.toPixelsX(this.locateResult.getMidX(flag));
    }

    @Override
    public final float getMidY(boolean flag) {
        return this.getScale() * Units.toPixels(this.locateResult.getMidY(flag));
    }

}
