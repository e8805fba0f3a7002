package unnamed;

public final class InlineLayoutRenderer extends NodeRenderer4
{
	public InlineLayoutRenderer(RenderContext dev) { super(dev); }

	/**
	 * Float.MAX_VALUE means the marker has no limit. A linked tile that is not the tail is limited
	 * to the container's bottom, so a container ending at 240 yields 240.
	 */
	private static float computeClearance(final CellItem container, final TileEdges line)
	{
		float clearance = Float.MAX_VALUE;
		if(line.isLinked() && !line.isTail())
		{
			clearance = container.getBottom();
		}
		return clearance;
	}

	private void paintLine(final TileEdges line, final CellItem container, final boolean bLTR, final FloatRect clip, final float bOffsetY)
	{
		PoolRect itemRect = PoolRect.acquire();
		line.getBoundsInto(itemRect);

		// One shared slot that starts at the default z-index. It takes the decoration's colour
		// when there is one and is passed to drawBorder as an array. The value left in it decides
		// the background fill and is handed to renderLine.
		final int[] zIndex = this.zIndex;
		zIndex[0] = settings.defaultZIndex;
		boolean background = settings.paintBackground;

		final BorderPainter marker = getMarkerRenderer();
		marker.attachBlock(line, itemRect, !bLTR);
		if(line.decoration != null)
		{
			zIndex[0] = line.decoration.getColor();
			// A style of 65535 skips the border. Style 1 draws it and also suppresses the
			// background fill.
			if(line.decoration.getStyle() != 65535)
			{
				PoolRect bounds = PoolRect.acquire();
				bounds.setRect(itemRect);
				applyMargins(line, bLTR, bounds);
				RenderUtil.drawBorder(settings.theme, line.decoration, bounds, paint, zIndex);
				if(line.decoration.getStyle() == 1) background = false;
				bounds.recycle();
			}

			// a non-negative z-index leaves the background unpainted
			if(zIndex[0] >= 0) background = false;
		}

		// With no decoration and paintBackground set, the rectangle is filled and renderLine
		// receives -1. With a decoration colour of 3, renderLine receives 3 and no fill happens.
		if(background)
		{
			paint.fillRectColor(itemRect, -1);
			zIndex[0] = -1;
		}

		// Draw frames for diagnostic
		if(settings.debugFrames && line.getDocument().getType() == settings.mainDocumentType && settings.debugIndices.indexOf(line.getStartOffsetInt()) >= 0)
		{
			drawRect(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);

			PoolRect innerRect = PoolRect.acquire();
			line.getInnerBounds(innerRect);
			settings.highlighter.highlight(innerRect, settings.highlightColor, container.getParentBox().getLeft());
			innerRect.recycle();
		}

		boolean savedSelectedText = settings.selectedText;
		// selectedText is cleared while a selected line renders, then restored from
		// savedSelectedText after renderLine.
		if(settings.selectedText && !settings.isSelectionCollapsed() && line.getDocument().getType() == settings.mainDocumentType)
		{
			// ptr stays -1 without a mapper, so the range test then fails unless selectionStart is
			// negative. The end is exclusive: for a selection from 10 to 20, a mapped offset of 15
			// highlights and 20 does not.
			int ptr = -1;
			final CpMapper mapper = line.getDocument().getCpMapper();
			if(mapper != null) ptr = mapper.mapOffset(line.getStartOffsetInt());
			if(settings.selectionStart <= ptr && ptr < settings.selectionEnd)
			{
				settings.selectedText = false;
				drawRect(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);

				PoolRect innerRect = PoolRect.acquire();
				line.getInnerBounds(innerRect);
				settings.highlighter.highlight(innerRect, settings.highlightColor, container.getParentBox().getLeft());
				innerRect.recycle();
			}
		}

		{
			// A pooled renderer draws the line's content and is recycled right away.
			NodeRenderer4 br = NodeRenderer4.obtain(dev());
			br.renderLine(line, clip, zIndex[0], bOffsetY);
			br.recycle();
		}
		settings.selectedText = savedSelectedText;

		// The marker is drawn after the line content so it sits on top, then detached by close.
		final float margin = computeClearance(container, line);
		marker.draw(margin, true);

		marker.close();
		itemRect.recycle();
	}

	/**
	 * With paint false, only the marker is attached, drawn with painting off, and closed. Unlike
	 * paintLine, this path honours skipDecorations.
	 */
	private void layoutItem(final TileEdges p, final CellItem container, final boolean bLTR, boolean paint)
	{
		final PoolRect itemRect = PoolRect.acquire();
		p.getBoundsInto(itemRect);

		final BorderPainter marker = getMarkerRenderer();
		marker.attachBlock(p, itemRect, !bLTR);

		if(paint)
		{
			if(p.decoration != null && p.decoration.getStyle() != 65535 && !settings.skipDecorations)
			{
				final PoolRect bounds = PoolRect.acquire();
				bounds.setRect(itemRect);
				applyMargins(p, bLTR, bounds);
				RenderUtil.drawBorder(settings.theme, p.decoration, bounds, this.paint);
				bounds.recycle();
			}
		}

		final float margin = computeClearance(container, p);
		marker.draw(margin, paint);

		marker.close();
		itemRect.recycle();
	}

	/**
	 * Null margins leave the bounds as they are. Otherwise each side moves inward, so a top of 0
	 * and bottom of 100 with margins of 5 become 5 and 95.
	 */
	private static void applyMargins(TileEdges line, boolean bLTR, PoolRect bounds)
	{
		final FloatRect margin = line.margins;
		if(margin != null)
		{
			bounds.top += margin.getTop();
			bounds.bottom -= margin.getBottom();

			final float insetLeft, insetRight;
			if(bLTR)
			{
				insetLeft = margin.getLeft();
				insetRight = margin.getRight();
			}
			else
			{
				insetLeft = margin.getLeft();
				insetRight = margin.getRight();
			}

			bounds.left += insetLeft;
			bounds.right -= insetRight;
		}
	}

	/**
	 * Only vertical overlap counts, and touching edges do not. A clip ending at 100 and an item
	 * starting at 100 give false.
	 */
	private static boolean overlaps(final FloatRect bounds, final FloatRect itemRect) { return bounds.top < itemRect.bottom && itemRect.top < bounds.bottom; }

	@Override
	public final void drawRect(final float left, final float top, final float right, final float bottom)
	{
		// chuyển giao việc vẽ cho phần cha
		if(this.parent != null) this.parent.drawRect(left, top, right, bottom);
	}

	private int[] zIndex = {0};
	public final void renderLines(final CellItem container, final FloatRect region, final LayoutBox layoutInfo, final FloatRect clip, final float bOffsetY)
	{
		if(container.isCollapsed() || !container.isLaidOut()) return;
		// The if covers only markFloatOverflow. The block below runs for every laid-out,
		// non-collapsed container.
		if(layoutInfo.getMarginLeft() + region.right > layoutInfo.getRight() && (layoutInfo.getType() == 0 || layoutInfo.getType() == 5))
			markFloatOverflow(-1, region);
		{
			final PoolRect itemRect = PoolRect.acquire();
			final boolean LTR = container.isLeftToRight();

			// Null means not yet decided. It is resolved at most once per call, at the first
			// linked tile that is not its link's owner.
			Boolean skipPaint = null;

			final PendingSet.RecycleIterator<TileEdges> iterator = container.getTiles().iterator();
			while(!iterator.isDone())
			{
				final TileEdges child = iterator.next();

				// Unlinked tiles and link owners are painted directly when they overlap the clip,
				// and the loop moves on.
				if(!child.isLinked() || child.isOwner())
				{
					child.getBoundsInto(itemRect);
					if(overlaps(clip, itemRect))
					{
						paintLine(child, container, LTR, clip, bOffsetY);
					}
					continue;
				}

				if(skipPaint == null)
				{
					resolve:
					do
					{
						final LayoutBox parentBox = container.getParentBox();

						// The answer is true when the container is first among its parent's
						// decorations. Otherwise the siblings after it are scanned, passing over
						// blank type-2 items. A sibling of another type, or a non-blank type-2
						// one, gives false. Running out of siblings gives true. Each exit recycles
						// the inner iterator.
						if(parentBox.getDecorations().getFirst() == container)
						{
							skipPaint = true;
							break;
						}

						final PendingSet.RecycleIterator<RangeNode> iter = parentBox.getDecorations().iterator();
						iter.moveTo(container);
						iter.next();

						RangeNode sibling;
						do
						{
							if(iter.isDone())
							{
								iter.recycle();
								skipPaint = true;
								break resolve;
							}

							sibling = iter.next();
							if(sibling.getType() != 2)
							{
								iter.recycle();
								skipPaint = false;
								break resolve;
							}

						}
						while(((CellItem) sibling).isBlank());
						iter.recycle();
						skipPaint = false;
					}
					while(false);
				}

				// When true, the tile's owner is drawn in its place. An owner that is itself an
				// owner goes through paintLine, subject to the clip. Any other owner is laid out
				// with painting on.
				if(skipPaint)
				{
					final TileEdges nearestPaintedLine = child.getOwner();
					if(nearestPaintedLine.isOwner())
					{
						nearestPaintedLine.getBoundsInto(itemRect);
						if(overlaps(clip, itemRect)) paintLine(nearestPaintedLine, container, LTR, clip, bOffsetY);
					}
					else
					{
						layoutItem(nearestPaintedLine, container, LTR, true);
					}
				}
				else
				{
					// When false, only the tile's marker is laid out, and no border is drawn.
					layoutItem(child, container, LTR, false);
				}
			}
			iterator.recycle();

			itemRect.recycle();
		}
	}
}
