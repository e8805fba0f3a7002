/*
 * Drives shape editing for one edit view: it inserts glyph shapes and pictures, switches wrap
 * types, prepares drags, and answers clip and snap queries. Client points become document inches
 * through Units and the view's pixels per inch. They are then hit tested against the layout to
 * find a text index and an origin point, and new bounds are stored relative to that point. The one
 * hitResult buffer is shared by addPicture, changeWrapType, computeOffset and dragShape. Each
 * change runs inside a document lock or an undo group that is opened and closed around it.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

public final class ShapeController2
{
	/**
	 * Scratch hit-test result reused between calls; the methods that hit test a node unlock it in
	 * a finally block.
	 */
	public HitResult2 hitResult;
	public FloatPoint pointBuffer;
	/**
	 * Receives this controller at construction; hitTest delegates to it with inch coordinates.
	 */
	public ShapeHitTester hitTester;
	public EditView view;
	public Selection2 document;
	public InkInserter shapeStore;
	public SelectionManager selection;
	FloatPoint lastPoint;
	boolean dirty;
	boolean busy;

	public ShapeController2(Selection2 document, EditView view, SelectionManager selection)
	{
		lastPoint = new FloatPoint();
		dirty = false;
		busy = false;
		hitResult = new HitResult2();
		pointBuffer = new FloatPoint();
		this.document = document;
		this.view = view;
		this.selection = selection;
		hitTester = new ShapeHitTester(this);
	}

	public final ShapeItem getShapeAt(int index)
	{
		return selection.getShape(index);
	}

	public final int getShapeCount()
	{
		return selection.selectedShapes.size();
	}

	/**
	 * Builds frame properties for a client rectangle by hit testing its centre with snap 1,1 into
	 * the caller's hitResult and storing the box relative to the hit point; order and layer index
	 * are 1 and fill type is 3.
	 */
	public ShapeProperties createFrame(int clientX, int clientY, FloatRect rectangle, HitResult2 hitResult)
	{
		float pixelsPerInch = view.getPixelsPerInch();
		float inchX = Units.toDocumentX(rectangle.centerX()) / pixelsPerInch;
		float inchY = Units.toDocumentY(rectangle.centerY()) / pixelsPerInch;
		// Half extents, so the box spans the centre plus or minus width; e.g. if Units gives 192
		// for the width and the view has 96 pixels per inch, width is 1 and the box is 2 inches
		// wide.
		float width = Units.toDocumentX(rectangle.width()) / pixelsPerInch / 2.0F;
		float height = Units.toDocumentY(rectangle.height()) / pixelsPerInch / 2.0F;
		FloatRect floatRectangle = new FloatRect(inchX - width, inchY - height, inchX + width, inchY + height);
		HitTestable hitTester = view.getLayoutView().getHitTester();
		hitTester.hitTestPoint(floatRectangle.centerX(), floatRectangle.centerY(), 1, 1, document.getLayer(), document.getStart(), false, false, hitResult, null);
		floatRectangle.offset(-hitResult.point.x, -hitResult.point.y);
		int hitIndex = hitResult.hitIndex;
		FieldTable fieldTable = document.getPrimaryDocument().getFieldTable();
		if(fieldTable != null)
		{
			FieldTable.Entry entry = fieldTable.getEntry(hitIndex);
			if(entry != null && entry.info.kind != FieldKind.FieldHyperlink.getValue())
			{
				entry.info.getStartIndex();
			}
		}
		ShapeProperties shapeProperties = new ShapeProperties();
		shapeProperties.setBounds(floatRectangle);
		shapeProperties.setOrderIndex(1);
		shapeProperties.setLayerIndex(1);
		shapeProperties.setFillType(3);
		return shapeProperties;
	}

	/**
	 * Inserts a glyph shape into a table cell under the document lock and returns null when glyph
	 * or cell is missing or no hit test succeeds; the lock is released in finally on every path.
	 */
	public final ShapeItem insertGeometry(LayoutBox targetCell, GlyphData glyph, float centerX, float centerY, float width, float height, String description, boolean flipHorizontal)
	{
		ShapeItem element = null;
		DocumentLock lock = document.acquireLock();
try
{
		if(glyph != null && targetCell != null)
		{
			// centerX and centerY act as the top-left corner here; the box is then shifted by the
			// cell's origin plus its left and top margins for the cell's writing mode.
			FloatRect floatRectangle = new FloatRect(centerX, centerY, centerX + width, centerY + height);
			PoolRect rectangle = PoolRect.obtain();
			targetCell.fillBox(rectangle);
			int writingMode = targetCell.getWritingMode();
			float leftMargin = rectangle.left + CellMargins.getMarginLeftFor(targetCell, writingMode);
			float topMargin = rectangle.top + CellMargins.getMarginTopFor(targetCell, writingMode);
			floatRectangle.offset(leftMargin, topMargin);
			rectangle.recycle();
			int screenLayer = document.getLayer();
			int position = document.getStart();
			HitTestable hitTester = view.getLayoutView().getHitTester();
			// Tries snap 3,3 first and falls back to 1,1; whichever pair succeeded is kept because
			// propertiesFor uses it below.
			boolean completeHit = hitTester.hitTestPoint(floatRectangle.centerX(), floatRectangle.centerY(), 3, 3, screenLayer, position, false, false, hitResult, null);
			int snapX = 3;
			int snapY = 3;
			if(!completeHit)
			{
				snapX = 1;
				snapY = 1;
				completeHit = hitTester.hitTestPoint(floatRectangle.centerX(), floatRectangle.centerY(), snapX, snapY, screenLayer, position, false, false, hitResult, null);
			}
			if(completeHit)
			{
				floatRectangle.offset(-hitResult.point.x, -hitResult.point.y);
				int hitIndex = hitResult.hitIndex;
				// Collapses the selection onto the hit index so the element is anchored at that
				// text position.
				document.setSelection(document.getPrimaryDocument(), hitIndex, hitIndex, false, true);
				ShapeController controller = document.getShapeController();
				if(glyph != null)
				{
					Element shape = controller.createElement(0, floatRectangle, ShapeController.propertiesFor(snapX, snapY, floatRectangle));
					shape.setGlyphData(glyph);
					ShapeOffset offset = glyph.getOffset();
					// A pending offset is applied once: its first part goes to the glyph and the
					// other two go to the shape. It is then cleared so a later insert does not
					// repeat it.
					if(offset != null)
					{
						glyph.applyOffset(offset.first);
						shape.applyOffset(offset.second);
						shape.applyOffset(offset.third);
						glyph.setOffset((ShapeOffset) null);
					}
					controller.insertElement(hitIndex, shape, "insert Geometry");
					element = new ShapeItem(shape);
				}
				if(element != null && false)
				{
					ErrorLogger.assertNotNull("description not null", null);
					element.shape.setDescription(null);
				}
			}
		}
		return element;
}
finally
{
		lock.unlock();
}
	}

	/**
	 * Inserts a picture at the caret inside one undo group. A non-empty selection is first
	 * collapsed so the picture goes to a single position. On success the item becomes the only
	 * selected shape and its one-character span is selected as an inline shape. When insertion
	 * fails, null is returned and the group still ends.
	 */
	public final ShapeItem addInlinePicture(String fileName, boolean isEmbedded, boolean supportsWebP, int primaryColor, int secondaryColor)
	{
		selection.undoManager().start();
		Range range = document.getSelectionRange();
		if(range.getStart() != range.getEnd())
			range.collapse();
		ShapeItem element = document.getPictureFactory().insertInlinePicture(fileName, range, primaryColor, secondaryColor);
		if(element != null)
		{
			selection.selectedShapes.clear();
			selection.addShape(element);
			ShapeGroup2 target = selection.getPrimaryDocument();
			int index = ShapeIndexer.indexOf(target, element.shape);
			document.selectObject(ElementType.INLINESHAPE, target, null, index, index + 1, true);
		}
		selection.undoManager().end("add inline picture");
		return element;
	}

	/**
	 * Places an image file as a square-wrapped floating picture centred on location, shrunk to fit
	 * the text frame at the hit index; returns null before any undo group opens if loading or the
	 * hit test fails.
	 */
	public final ShapeItem addPicture(String filePath, boolean isVectorGraphic, boolean supportsWebP, FloatRect location)
	{
		Picture picture = Platform.getImageLoader().loadPicture(filePath);
		if(picture == null)
			return null;
		float pixelsPerInch = view.getPixelsPerInch();
		float inchX = Units.toDocumentX(location.centerX()) / pixelsPerInch;
		float inchY = Units.toDocumentY(location.centerY()) / pixelsPerInch;
		// Half of location's extent in inches; these are the size limits used by the fit below.
		float width = Units.toDocumentX(location.width()) / pixelsPerInch / 2.0F;
		float height = Units.toDocumentY(location.height()) / pixelsPerInch / 2.0F;
		HitResult2 hitResult = this.hitResult;
		HitTestable hitTester = view.getLayoutView().getHitTester();
		int screenLayer = document.getLayer();
		if(!hitTester.hitTestPoint(inchX, inchY, 0, 0, screenLayer, document.getStart(), false, false, hitResult, null))
			return null;
		int hitIndex = hitResult.hitIndex;
		TextFrame textFrame = selection.undoManager().getFrameAt(hitIndex);
		float availableWidth = textFrame.getWidth() - textFrame.getMarginLeft() - textFrame.getMarginRight();
		float availableHeight = textFrame.getHeight() - textFrame.getMarginTop() - textFrame.getMarginBottom();
		float pixelWidth = picture.width;
		float pixelHeight = picture.height;
		float targetWidth = Math.min(width, availableWidth);
		float targetHeight = Math.min(height, availableHeight);
		float inchWidth = Units.toDocumentX(pixelWidth) / pixelsPerInch;
		float inchHeightValue = Units.toDocumentY(pixelHeight) / pixelsPerInch;
		float widthScale = targetWidth / inchWidth;
		float heightScale = targetHeight / inchHeightValue;
		// e.g. a 4x2 inch image against a 2x2 target gets ratios 0.5 and 1.0 and becomes 2x1; when
		// both ratios are 1 or more the size is kept, so a picture is never enlarged.
		if(widthScale < 1.0F || heightScale < 1.0F)
		{
			// shrink to fit using the smaller of the two scales
			float scale = widthScale > heightScale ? heightScale : widthScale;
			inchWidth *= scale;
			inchHeightValue *= scale;
		}
		FloatPoint size = new FloatPoint(inchWidth, inchHeightValue);
		FloatRect targetRect = new FloatRect();
		// Centres the picture on the requested point, relative to the hit point like other stored
		// bounds.
		targetRect.left = inchX - hitResult.point.x - size.x / 2.0F;
		targetRect.top = inchY - hitResult.point.y - size.y / 2.0F;
		targetRect.right = targetRect.left + size.x;
		targetRect.bottom = targetRect.top + size.y;
		ShapeItem element;
		selection.undoManager().start();
		try
		{
			ShapeController controller = document.getShapeController();
			WrapType wrapType = WrapType.Square;
			int pictureIndex = ShapeController.findPictureIndex(filePath, controller.selection.getPrimaryDocument().getDocument(), true);
			// No picture index for the path yields null; finally still closes the undo group.
			if(pictureIndex == -1)
			{
				element = null;
				return element;
			}
			else
			{
				ShapeProperties defaultProperties = ShapeController.defaultPropertiesFor(targetRect);
				// Fill type carries the Square wrap code, 2.
				defaultProperties.setFillType(WrapCodes.toWrapCode(wrapType));
				Element pictureShape = controller.createElement(204, targetRect, defaultProperties);
				ErrorLogger.assertNotNull(pictureShape);
				pictureShape.setImageFill(new ImageFill(pictureIndex));
				pictureShape.setVisible(true);
				controller.insertElement(hitIndex, pictureShape, "insert picture");
				element = new ShapeItem(pictureShape);
			}
			selection.selectedShapes.clear();
			selection.addShape(element);
			// Selects the one-character anchor span at the hit index; page layout also scrolls
			// that index into view.
			document.selectObject(ElementType.SHAPE, selection.getPrimaryDocument(), null, hitIndex, hitIndex + 1, true);
			if(LayoutModes.isPageLayout(view.getViewSettings().getLayoutMode()))
				document.ensureVisible(screenLayer, hitIndex);
		}
		finally
		{
			selection.undoManager().end("addPicture");
		}
		return element;
	}

	/**
	 * Switches every selected shape to wrapType as one undo step, then selects the new anchor span
	 * and reports the change; does nothing with no selection.
	 */
	public final void changeWrapType(WrapType wrapType)
	{
		int shapeCount = getShapeCount();
		if(shapeCount == 0)
			return;
		selection.setRecording(true);
		ShapeGroup2 target = document.getPrimaryDocument();
		Long newRange = null;
		for(int i = 0; i < shapeCount; i++)
		{
			ShapeItem element = getShapeAt(i);
			if(element != null)
			{
				// The wrap is applied to the top-level shape, so a grouped child changes its whole
				// group.
				Element shape = element.shape.getTopLevelShape();
				boolean isInline = shape.isInline();
				RangeEditor rangeEditor = null;
				// Only a switch between inline and floating touches anchor text. The span is one
				// character at the shape's index, or a whole shape or embed field for an inline
				// field shape. A range editor over that span is detached and finished before the
				// move.
				if(wrapType != WrapType.Inline && isInline || wrapType == WrapType.Inline && !isInline)
				{
					int oldIndex = ShapeIndexer.indexOf(target, shape);
					int endIndex = oldIndex + 1;
					if(isInline)
					{
						FieldTable.Entry field = target.getFieldTable().getEntry(oldIndex);
						if(ShapeRangeUtil.isFieldShape(field))
						{
							oldIndex = field.info.getStartIndex();
							endIndex = field.getEnd();
						}
					}
					rangeEditor = document.openRangeEditor(oldIndex, endIndex, endIndex);
					if(rangeEditor != null)
					{
						rangeEditor.detach();
						rangeEditor.finish();
					}
				}
				float y;
				float x;
				// A floating target gets its laid-out top-left relative to the hit point when both
				// hit tests succeed, otherwise 0,0; inline targets always get 0,0.
				if(wrapType != WrapType.Inline)
				{
					HitResult2 hitResult = this.hitResult;
					HitTestable hitTester = view.getLayoutView().getHitTester();
					try
					{
						if(hitTester.hitTestNode(shape, 1.1754944E-38F, hitResult) && hitTester.hitTestIndex(1, 1, hitResult))
						{
							PoolRect rectangle = PoolRect.obtain();
							hitResult.fillBounds(rectangle);
							x = rectangle.left - hitResult.point.x;
							y = rectangle.top - hitResult.point.y;
							rectangle.recycle();
						}
						else
							x = y = 0.0F;
					}
					finally
					{
						hitResult.unlock();
					}
				}
				else
					x = y = 0.0F;
				// The returned span packs start in the upper 32 bits and end in the lower 32, or
				// is null.
				MoveTool shapeMover = new MoveTool(selection);
				newRange = shapeMover.applyWrapType(element, wrapType, 1, 1, x, y);
				// Reattaches the detached text: the editor moves to the new span's end and applies
				// the range there.
				if(rangeEditor != null && newRange != null)
				{
					rangeEditor.setPosition((int) newRange.longValue());
					Range range = target.getRange((int) (newRange >>> 32), (int) newRange.longValue());
					rangeEditor.applyRange(range, (int) newRange.longValue());
					range.dispose();
				}
			}
		}
		// newRange holds only the last shape's span, so that span is what gets selected.
		if(newRange != null)
		{
			ElementType elementType = wrapType == WrapType.Inline ? ElementType.INLINESHAPE : ElementType.SHAPE;
			document.selectObject(elementType, selection.getPrimaryDocument(), null, (int) (newRange >>> 32), (int) newRange.longValue(), true);
		}
		selection.commitUndo("edit shape", true);
		document.onChanged();
	}

	/**
	 * Returns false and leaves offset unchanged when the shape is not hit. Otherwise offset is the
	 * point minus the shape's laid-out top-left in inches, e.g. (2.5, 3.0) against (2.0, 1.0)
	 * gives (0.5, 2.0).
	 */
	public boolean computeOffset(Element shape, float clientX, float clientY, FloatPoint offset)
	{
		float pixelsPerInch = view.getPixelsPerInch();
		float inchX = Units.toDocumentX(clientX) / pixelsPerInch;
		float inchY = Units.toDocumentY(clientY) / pixelsPerInch;
		HitResult2 hitResult = this.hitResult;
		HitTestable hitTester = view.getLayoutView().getHitTester();
		try
		{
			if(!hitTester.hitTestNode(shape, inchY, hitResult))
				return false;
			PoolRect rectangle = PoolRect.obtain();
			hitResult.fillBounds(rectangle);
			offset.set(inchX - rectangle.left, inchY - rectangle.top);
			rectangle.recycle();
		}
		finally
		{
			hitResult.unlock();
		}
		return true;
	}

	public final boolean hitTest(float clientX, float clientY)
	{
		float pixelsPerInch = view.getPixelsPerInch();
		float inchX = Units.toDocumentX(clientX) / pixelsPerInch;
		float inchY = Units.toDocumentY(clientY) / pixelsPerInch;
		return hitTester.hitTest(inchX, inchY);
	}

	/**
	 * Looks only at the first selected item.
	 */
	public final boolean isAnyShapeSelected()
	{
		return selection != null && selection.selectedShapes.size() > 0 && selection.selectedShapes.elementAt(0).isEmbeddedObject();
	}

	public final EditType getSelectionType()
	{
		return selection.editMode;
	}

	/**
	 * Prepares every selected shape, then starts a scale on the rotate tool at the point in inches
	 * and returns whether it began; rect, hitResult and the edit-session lock are released in
	 * finally.
	 */
	public final boolean dragShape(ShapeItem element, HitArea hitPosition, float nx, float ny)
	{
		FloatRect adjustedBounds;
		float fixedX;
		float fixedY;
		Element pictureShape;
		HitTestable hitTester = view.getLayoutView().getHitTester();
		PoolRect rectangle = PoolRect.obtain();
		HitResult2 hitResult = this.hitResult;
		float pixelsPerInch = view.getPixelsPerInch();
		float centerX = Units.toDocumentX(nx) / pixelsPerInch;
		float centerY = Units.toDocumentY(ny) / pixelsPerInch;
		DocumentLock lock = selection.getEditSession().acquireLock();
		try
		{
			for(int i = 0; i < selection.selectedShapes.size(); i++)
			{
				pictureShape = selection.getShape(i).shape;
				ShapeProperties properties = pictureShape.getProperties();
				adjustedBounds = properties.getBounds();
				if(hitTester.hitTestNode(pictureShape, centerY, hitResult))
				{
					hitResult.fillBounds(rectangle);
					// A pending indent override is dropped and that dimension is set from the
					// laid-out size, so the drag starts from what is shown.
					if(properties.getFirstIndentOrNull() != null)
					{
						properties.clearFirstIndentOverride();
						adjustedBounds.right = adjustedBounds.left + rectangle.width();
					}
					if(properties.getSecondIndentOrNull() != null)
					{
						properties.clearSecondIndentOverride();
						adjustedBounds.bottom = adjustedBounds.top + rectangle.height();
					}
					TextInfo textShape = pictureShape.getTextObject();
					// Shapes with text or a non-zero alignment are pinned to their laid-out
					// top-left relative to the hit point; setShapePosition also resets both
					// alignments to 0.
					boolean hasText = (textShape != null && textShape.hasText()) || properties.getHorizontalAlign() != 0 || properties.getVerticalAlign() != 0;
					if(hasText)
					{
						hitTester.hitTestIndex(1, 1, hitResult);
						fixedX = rectangle.left - hitResult.point.x;
						fixedY = rectangle.top - hitResult.point.y;
						ShapeRangeUtil.setShapePosition(pictureShape, fixedX, fixedY, 1, 1);
						adjustedBounds.right = adjustedBounds.left + rectangle.width();
						adjustedBounds.bottom = adjustedBounds.top + rectangle.height();
					}
					pictureShape.getProperties().setSelectable(true);
					hitResult.unlock();
				}
			}
			ScaleShapeTool rotate = selection.getRotateTool();
			return rotate.beginScale(element, hitPosition, centerX, centerY);
		}
		finally
		{
			hitResult.unlock();
			rectangle.recycle();
			lock.unlock();
		}
	}

	/**
	 * Empties the selected shapes and collapses the caret at the current start.
	 */
	public final void clear()
	{
		if(selection != null)
		{
			selection.selectedShapes.clear();
			document.moveCaret(document.getLayer(), document.getStart(), document.getStart());
		}
	}

	public final ShapeItem getCurrentShape()
	{
		return selection.activeShape;
	}

	public final boolean isClipSelection()
	{
		return getSelectionType() == EditType.type_clip;
	}

	/**
	 * The renderer is refreshed only when a clip was actually released.
	 */
	public final boolean deleteIfPossible()
	{
		ClipEditor editor = selection.getClipEditor();
		boolean deleted = editor.releaseClip();
		if(deleted)
			view.getRenderer().refresh();
		return deleted;
	}

	public final boolean canClipSelection()
	{
		boolean clipSelection = getSelectionType() == EditType.type_clip;
		return clipSelection && selection.getClipEditor().isDragging();
	}

	/**
	 * Returns null unless bounds is given, the active shape is not an embedded object and the
	 * handle is an edge. It returns the x and y of the edges opposite the handle, then those of
	 * the handle's own edges. E.g. a left handle gives bounds.right then bounds.left, and a
	 * horizontal flip swaps them.
	 */
	public final float[] getSnapEdges(FloatRect bounds)
	{
		if(bounds != null)
		{
			ShapeItem activeShape = selection.activeShape;
			if(activeShape == null || activeShape.isEmbeddedObject())
				return null;
			HitArea hitPosition = selection.hitPosition;
			if(HandleUtils.isEdge(hitPosition))
			{
				boolean isLeft = HandleUtils.isLeft(hitPosition);
				if(activeShape.shape.isFlippedH())
					isLeft = !isLeft ? true : false;
				boolean isTop = HandleUtils.isTop(hitPosition);
				if(activeShape.shape.isFlippedV())
					isTop = !isTop ? true : false;
				return new float[] {(isLeft ? bounds.right : bounds.left), (isTop ? bounds.bottom : bounds.top), (isLeft ? bounds.left : bounds.right), (isTop ? bounds.top : bounds.bottom)};
			}
			else
				return null;
		}
		return null;
	}
}
