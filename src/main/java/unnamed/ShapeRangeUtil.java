/*
 * Static helpers that map shapes to the text spans anchoring them, and that delete, detach or
 * refresh those anchors. A span is a Long with start in its upper 32 bits and end in its lower 32.
 * An inline shape inside a shape or embed field covers the whole field. Deleting and detaching
 * edit text only when isRangeEditable allows it; otherwise they mark or normalize the span
 * instead.
 */
package unnamed;

public final class ShapeRangeUtil
{
	/**
	 * Null, after logging, when the shape has no index in document; otherwise one character at
	 * that index. For an inline field shape the span widens from field start through the end
	 * marker, e.g. start 10 with end marker 14 gives 10 to 15.
	 */
	private static Long getShapeRange(ShapeGroup2 document, Element shape)
	{
		Long range;
		AssertUtil.assertNotNull("document should not be null!", document);
		AssertUtil.assertNotNull("shape should not be null!", shape);
		int start = ShapeIndexer.indexOf(document, shape);
		if(start == -1)
		{
			PerfLogger.logMissingShape();
			range = null;
		}
		else
		{
			int end = start + 1;
			if(shape.isInline())
			{
				FieldTable fields = document.getFieldTable();
				if(fields != null)
				{
					FieldTable.Entry entry = fields.getEntry(start);
					if(isFieldShape(entry))
					{
						start = entry.info.getStartIndex();
						end = entry.endInfo.getStartIndex() + 1;
					}
				}
			}
			range = RangeFactory.create(start, end);
		}
		return range;
	}

	private static boolean isRangeEditable(ShapeGroup2 document, Long range)
	{
		AssertUtil.assertNotNull("document should not be null!", document);
		AssertUtil.assertNotNull("range should not be null!", range);
		// Editable at once when undo is not recording or range operations are inactive; otherwise
		// only if a field index entry from the span start up to the entry at its end holds a shape
		// the checker contains.
		if(!document.getUndoManager().isRecording() || !document.getRangeOps().isActive())
			return true;
		RangeChecker checker = new RangeChecker(document);
		FieldIndex index = document.getFieldIndex();
		FieldIndex.Entry entry = index.find((int) (range.longValue() >>> 32));
		FieldIndex.Entry end = index.find((int) range.longValue());
		while(entry != end)
		{
			if(checker.contains(entry.getShape()))
				return true;
			entry = entry.next();
		}
		return false;
	}

	/**
	 * Removes the linked shape, the shape and its anchor text when the span is editable, and
	 * otherwise only marks the span. Locked shapes and pictures keep their anchor entry locked
	 * around this. Returns the span, or null when the shape has no index.
	 */
	public static Long deleteShape(ShapeGroup2 document, ShapeItem item)
	{
		Element shape = item.shape;
		Element linkedShape = item.getLinkedShape();
		Long range = getShapeRange(document, shape);
		if(range == null)
			return null;
		boolean canEditAnchor = isRangeEditable(document, range);
		int shapeIndex = shape.getIndex();
		boolean shouldLockAnchor = item.shape.isLocked() || shape.isPicture();
		AnchorList.Entry anchorEntry = null;
		if(shouldLockAnchor)
		{
			anchorEntry = document.getAnchorList().getAnchorEntry(shapeIndex);
			anchorEntry.lock();
		}
		if(canEditAnchor)
		{
			if(linkedShape != null)
				document.getDocument().removeShape(linkedShape);
			document.getDocument().removeShape(shape);
			document.getEditor().deleteRange((int) (range.longValue() >>> 32), (int) range.longValue());
		}
		else
			document.getRangeOps().markRange((int) (range.longValue() >>> 32), (int) range.longValue());
		if(shouldLockAnchor)
			anchorEntry.unlockEntry(shapeIndex);
		return range;
	}

	/**
	 * When the span is editable, removes the linked shape and deletes the anchor text, then
	 * records a RemoveShapeCommand whose execute removes both shapes and whose undo adds them
	 * back; otherwise returns the span normalized by Range.
	 */
	public static Long insertShapeAt(ShapeGroup2 document, Element shape, Element linkedShape)
	{
		Long range = getShapeRange(document, shape);
		if(range == null)
			return null;
		boolean canEditAnchor = isRangeEditable(document, range);
		int start = (int) (range.longValue() >>> 32);
		int end = (int) range.longValue();
		if(canEditAnchor)
		{
			if(linkedShape != null)
				document.getDocument().removeShape(linkedShape);
			document.getEditor().deleteRange(start, end);
			document.getUndoManager().addCommand(new RemoveShapeCommand(shape, linkedShape));
		}
		else
		{
			Range textRange = new Range(document, start, end);
			textRange.normalize();
			range = RangeFactory.create(textRange.getStart(), textRange.getEnd());
			textRange.dispose();
		}
		return range;
	}

	public static final boolean isFieldShape(FieldTable.Entry entry)
	{
		return (entry != null) && (FieldKind.FieldShape.getValue() == entry.info.kind || FieldKind.FieldEmbed.getValue() == entry.info.kind);
	}

	public static final void updateAllAnchors(ShapeGroup2 document)
	{
		// The parent must be non-null, since its anchor index is read without a check.
		if(document != null)
		{
			DocumentShapes shapes = (DocumentShapes) document.getDocument();
			ShapeGroup2 parent = document.getParent();
			AnchorMap map = parent.getAnchorIndex();
			if(map != null)
			{
				AnchorList anchors = document.getAnchorList();
				if(!anchors.isEmpty())
					for(ChainList.Node node = anchors.first(); node != anchors.end(); node = node.next())
					{
						Element shape = shapes.getShape(((AnchorList.Entry) node).getIndex());
						updateAnchorIndex(shape, map);
					}
			}
		}
	}

	public static void setShapePosition(Element shape, float x, float y, int orderIndex, int layerIndex)
	{
		ShapeProperties properties = shape.getProperties();
		properties.setLayerIndex(layerIndex);
		properties.setOrderIndex(orderIndex);
		properties.setHorizontalAlign(0);
		properties.setVerticalAlign(0);
		FloatRect bounds = properties.getBounds();
		// A copy of the bounds is moved so its top-left is x,y, keeping its width and height.
		FloatRect targetBounds = new FloatRect(bounds);
		targetBounds.offsetTo(x, y);
		properties.setBounds(targetBounds);
	}

	public static void typeCharacter(ShapeGroup2 document, int index, char ch, Element shape, TextProperties props)
	{
		document.getEditor().insertChar(index, ch, shape, TextProperties.merge(props, TextProperties.of(28, Boolean.valueOf(true))));
	}

	/**
	 * Recurses into groups; each leaf shape has the anchor span for its index marked.
	 */
	public static void refreshShapes(ShapeGroup2 document, Group shape)
	{
		int count = shape.getCount();
		for(int i = 0; i < count; i++)
		{
			Element child = shape.getChild(i);
			if(child != null)
				if(child.isGroup())
					refreshShapes(document, (Group) child);
				else
				{
					int shapeIndex = child.getIndex();
					updateFieldAnchor(document, shapeIndex);
				}
		}
	}

	/**
	 * The shape's index, moved back to the field start for an inline shape or embed field.
	 */
	public static int getShapeAnchor(ShapeGroup2 document, Element shape)
	{
		int index = ShapeIndexer.indexOf(document, shape);
		if(shape.isInline())
		{
			FieldTable fieldTable = document.getFieldTable();
			if(fieldTable != null)
			{
				FieldTable.Entry entry = fieldTable.getEntry(index);
				if(isFieldShape(entry))
					index = entry.info.getStartIndex();
			}
		}
		return index;
	}

	public static void updateFieldAnchor(ShapeGroup2 document, int fieldIndex)
	{
		ShapeGroup2 parent = document.getParent();
		if(parent != null)
		{
			AnchorMap map = parent.getAnchorIndex();
			if(map != null)
			{
				AnchorMap.Entry entry = map.getEntry(fieldIndex);
				if(entry != null)
				{
					long range = map.toRange(entry);
					// beginUpdate and endUpdate bracket the mark only while undo records, and
					// endUpdate runs even if markRange throws.
					boolean recording = parent.getUndoManager().isRecording();
					if(recording)
						parent.getRangeOps().beginUpdate();
					try
					{
						parent.getRangeOps().markRange((int) (range >>> 32), (int) range);
					}
					finally
					{
						if(recording)
							parent.getRangeOps().endUpdate();
					}
				}
			}
		}
	}

	private static void updateAnchorIndex(Element shape, AnchorMap map)
	{
		if(shape != null)
			if(shape.isGroup())
			{
				Group group = (Group) shape;
				int count = group.getCount();
				for(int i = 0; i < count; i++)
				{
					Element child = group.getChild(i);
					updateAnchorIndex(child, map);
				}
			}
			else
			{
				if(shape.isPicture())
				{
					ImageFill imageFill = shape.getFill();
					if(imageFill != null)
					{
						AnchorMap.Entry entry = map.getEntry(shape.getIndex());
						int entryIndex = map.indexOf(entry);
						// A missing entry maps to 0, and the position goes in the upper 16 bits,
						// e.g. 3 gives 3 << 16 = 196608.
						if(entryIndex < 0)
							entryIndex = 0;
						imageFill.setIndex(entryIndex << 16);
					}
				}
			}
	}
}
