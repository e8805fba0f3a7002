package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of labels: the key margin before them, the box holding them, each label's size and
 * the rect it is laid in.
 */
public final class LabelLayout {
	/** The gap between labels, in points. */
	public static final float GAP = 2f;

	public final Dimensions margin = new Dimensions();
	public final Dimensions box = new Dimensions();
	public final List<LabelSize> labelSizes = new ArrayList<LabelSize>();
	public final List<HitRect> anchors = new ArrayList<HitRect>();
	public final RectF position = new RectF();

	/** Keeps exactly count sizes and anchors. */
	public final void resize(final int count) {
		while (labelSizes.size() > count)
			labelSizes.remove(labelSizes.size() - 1);
		while (anchors.size() > count)
			anchors.remove(anchors.size() - 1);
		while (labelSizes.size() < count)
			labelSizes.add(new LabelSize());
		while (anchors.size() < count)
			anchors.add(new HitRect());
	}
}
