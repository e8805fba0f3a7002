/*
 * Paints the left and right floats of a line, plus the overlays of the line's border set, inside
 * layer 7. renderFloats returns at once when the line has no float or nothing it would draw
 * touches the clip. Otherwise it saves four settings flags and draws inner-border overlays first,
 * then each visible float, then outer and line overlays, so later ones land on top. It then closes
 * the layer and restores the flags. paintBox draws one float in the float's own coordinates,
 * clipped to its bounds.
 */
package unnamed;

public final class BorderPainter2 extends NodeRenderer4
{
	BorderPainter2(RenderContext dev)
	{
		super(dev);
	}

	private void paintBox(final FloatBox box, final FloatRect clip, final float bOffsetY)
	{
		// Both pooled rectangles are recycled at the end whether or not the clip meets the box.
		final PoolRect itemRect = PoolRect.acquire();
		box.getBoundsInto(itemRect);

		final float left = itemRect.left + box.getMarginLeft();
		final float top = itemRect.top + box.getMarginTop();

		PoolRect bounds = PoolRect.obtain();
		bounds.setRect(clip);
		// Nothing is drawn for a box that the clip does not reach, and the canvas is left
		// untouched.
		if(bounds.intersect(itemRect))
		{
			// The translation below moves the origin to the box's margin corner. The bounds are
			// shifted by the same amount so renderers see the clip in local terms. For example, a
			// box at left 100 with margin 10 gives origin 110, and a clip edge at 120 becomes 10.
			bounds.offset(-left, -top);
			{
				canvas.save();
				{
					canvas.clipRect(itemRect, true);
					canvas.translate(left, top);
					{
						renderMarkers(box);
						renderDecorations(box, bounds, bOffsetY);
						renderFloatList(box, bounds, bOffsetY);

						// In buffered mode the pending drawing is flushed here, while the clip and
						// translation still apply.
						if(DrawMode.isBuffered(settings.getDrawMode()))
						{
							getDrawBuffer().drawPending(canvas, bounds);
						}
					}
					canvas.translate(-left, -top);
				}
				canvas.restore();
			}
		}
		bounds.recycle();
		itemRect.recycle();
	}

	public final void renderFloats(final Line block, final FloatRect clip, final float bOffsetY)
	{
		// With no float at all, no layer is opened and no flags are touched.
		if(block.leftFloat == null && block.rightFloat == null) return;

		final boolean leftVisible = RenderUtil.isVisible(block.leftFloat, clip);
		final boolean rightVisible = RenderUtil.isVisible(block.rightFloat, clip);
		final boolean lineVisible = RenderUtil.isVisible(block.outerBorders, clip);
		if(!leftVisible && !rightVisible && !lineVisible) return;

		// Every path after this reaches restoreLayer(7). An early return in between would leave the
		// layer open and the flags unrestored.
		setLayerTypeSave(7, clip);

		// painting the floats may change these flags, so they are restored afterwards
		final boolean selectedText = settings.selectedText;
		final boolean nestedFlag = settings.nestedFlag;
		final boolean overlayFlag = settings.overlayFlag;
		final boolean layerFlag = settings.layerFlag;

		final BorderSet line = block.outerBorders;
		if(line != null) renderOverlays(block, line.innerBorders, clip, bOffsetY);

		if(leftVisible)
		{
			final FloatBox box = block.leftFloat;
			paintBox(box, clip, bOffsetY);
			// Frames use the box bounds narrowed by the horizontal margins only. The top and
			// bottom stay as in the box bounds.
			if(settings.drawFloatFrames)
			{
				final PoolRect frame = PoolRect.acquire();
				box.getBoundsInto(frame);
				frame.left += box.getMarginLeft();
				frame.right -= box.getMarginRight();
				paint.drawRectOutline(7, settings.styles.getFrameColor(), RenderUtil.floatFrameStroke, frame);
				frame.recycle();
			}
		}

		if(rightVisible)
		{
			final FloatBox box = block.rightFloat;
			paintBox(box, clip, bOffsetY);
			if(settings.drawFloatFrames)
			{
				final PoolRect frame = PoolRect.acquire();
				box.getBoundsInto(frame);
				frame.left += box.getMarginLeft();
				frame.right -= box.getMarginRight();
				paint.drawRectOutline(7, settings.styles.getFrameColor(), RenderUtil.floatFrameStroke, frame);
				frame.recycle();
			}
		}

		if(line != null)
		{
			renderOverlays(block, line.outerBorders, clip, bOffsetY);
			renderOverlays(block, line.lineBorders, clip, bOffsetY);
		}

		restoreLayer(7);

		settings.selectedText = selectedText;
		settings.nestedFlag = nestedFlag;
		settings.overlayFlag = overlayFlag;
		settings.layerFlag = layerFlag;
	}
}
