package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The label layer's results kept between passes: a size per category, the label layout, the
 * header gap, the box height and the top the labels start at.
 */
public final class LabelState {
	public final List<LabelSize> labelSizes = new ArrayList<LabelSize>();
	public final LabelLayout layout = new LabelLayout();
	public float gap;
	public float boxHeight;
	public float top;
}
