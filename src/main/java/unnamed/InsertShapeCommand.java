/*
 * Undoable command that adds a shape to its own document, with an optional anchor element added
 * just before it; undo removes the anchor first, then the shape.
 */
package unnamed;

public final class InsertShapeCommand extends Command
{
	Element shape;
	Element anchorShape;

	public InsertShapeCommand(Element shape, Element textShape)
	{
		super();
		this.shape = shape;
		this.anchorShape = textShape;
	}

	@Override
	public final void undo()
	{
		Document document = shape.getDocument();
		if(anchorShape != null)
			document.removeShape(anchorShape);
		document.removeShape(shape);
	}

	@Override
	public final void execute()
	{
		Document document = shape.getDocument();
		if(anchorShape != null)
			document.addShape(anchorShape);
		document.addShape(shape);
	}
}
