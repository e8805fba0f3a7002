/*
 * Undoable command that removes a shape and an optional anchor element, anchor first, from the
 * shape's document; undo adds both back in the same order.
 */
package unnamed;

public final class RemoveShapeCommand extends Command
{
	Element shape;
	Element anchorShape;

	public RemoveShapeCommand(Element shape, Element anchorShape)
	{
		super();
		this.shape = shape;
		this.anchorShape = anchorShape;
	}

	@Override
	public final void undo()
	{
		Document document = shape.getDocument();
		if(anchorShape != null)
			document.addShape(anchorShape);
		document.addShape(shape);
	}

	@Override
	public final void execute()
	{
		Document document = shape.getDocument();
		if(anchorShape != null)
			document.removeShape(anchorShape);
		document.removeShape(shape);
	}
}
