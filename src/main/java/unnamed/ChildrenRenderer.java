/*
 * Draws each child of the current tree node, in order, by handing a single copied render state to
 * the renderer picked for the child's element, and then draws any visible text through the layer
 * handler's child renderer. Children that are null, hidden or outside the clip bounds are skipped.
 * Clip culling is turned off once `transformed` is set, and `applyTransform` sets it when the
 * rotation is non-zero. `applyTransform` pushes the current node on the layer handler after the
 * base transform, and `restoreTransform` pops it before undoing the base transform, so the two
 * calls must be made as a pair.
 */
package unnamed;

/**
 * Renders a group node by handing each visible child
 * to the renderer chosen for its element.
 */
public final class ChildrenRenderer extends NodeRenderer {

  @Override
  public final void drawChildren() {
    FloatRect clip = this.renderState.getClipBounds();
    // With a transform in effect the clip is dropped, so no child is culled by the bounds test
    // below.
    if (this.transformed) {
      clip = null;
    }

    // One copy serves every child; rotation and current node are reset from the parent state on
    // each pass, so nothing a child's renderer leaves in it carries over.
    RenderState state = renderState.copy();

    TreeNode parent = renderState.getCurrentNode();
    int nChildren = parent.getChildCount();

    for (int j = 0; j < nChildren; ++j) {
      TreeNode child = parent.getChild(j);
      if (child == null) {
        continue;
      }

      Element element = (Element) child.getElement();
      if (element == null || element.isHidden()) {
        continue;
      }

      FloatRect childBounds = child.getClipBounds();
      // A child is skipped only when a clip exists and its bounds do not intersect it; with no
      // clip every child reaches the draw step.
      if (clip != null && FloatRect.intersects(childBounds, clip) == false) {
        continue;
      }

      state.setRotationDegrees(renderState.getRotationDegrees());
      state.setCurrentNode(child);

      // With clipping enabled only clip-capable elements are drawn
      if (renderState.isClipEnabled() == false
          || element.isAlwaysRendered()) {
        NodeRenderer elementRenderer =
            ElementRenderer.selectRenderer(element);
        // Fallback order: a dedicated renderer if one exists, otherwise a bitmap rendered with the
        // element's effects and drawn scaled, otherwise an offscreen render.
        if (elementRenderer != null) {
          elementRenderer.render(state);
        }
        else if (element.getProperties().getEffects() != null) {
          ElementRenderer.drawBitmapScaled(
              ShapeRenderer2.renderToBitmap(
                  element, state.getCurrentBounds(), state), state);
        } else {
          ElementRenderer.renderOffscreen(element, state);
        }
      }

      // Text is checked on its own, so it is drawn even when the element body was skipped by the
      // clip-enabled rule above.
      if (element.getTextInfo().hasText() && renderState.isTextVisible()) {
        RenderLayer layer = renderState.getLayerHandler();
        NodeRenderer textRenderer = layer != null ? layer.getChildRenderer() : null;

        if (textRenderer != null) {
          textRenderer.render(state);
        }
      }

    }
  }

  @Override
  public final void applyTransform() {
    super.applyTransform();
    if (this.renderState.getRotationDegrees() != 0.0f) {
      this.transformed = true;
    }

    RenderLayer layerHandler = renderState.getLayerHandler();
    if (layerHandler != null) {
      // Pushed after the base transform; `restoreTransform` pops the same node before reversing
      // it.
      layerHandler.pushNode(
          renderState.getCurrentNode());
    }
  }

  @Override
  public final void restoreTransform() {

    RenderLayer layerHandler = renderState.getLayerHandler();
    if (layerHandler != null) {
      // Popped before the base restore, the reverse of the order used in `applyTransform`.
      layerHandler.popNode(
          renderState.getCurrentNode());
    }

    super.restoreTransform();
  }


}
