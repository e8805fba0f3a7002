package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The drawings of a sheet (pictures, charts, shapes, comments), back to front. */
public final class SheetDrawings {
	private final List<DrawingShape> shapes = new ArrayList<DrawingShape>();

	public final List<DrawingShape> getShapes() {
		return shapes;
	}
}
