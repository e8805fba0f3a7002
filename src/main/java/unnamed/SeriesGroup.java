package unnamed;

import java.util.List;

/**
 * Series that share one set of categories.
 */
public final class SeriesGroup {
	/** The category names of a series group. */
	public static final class Categories {
		private final List<CategoryLabel> labels;

		Categories(final List<CategoryLabel> labels) {
			this.labels = labels;
		}

		public final List<CategoryLabel> getLabels() {
			return labels;
		}
	}

	private final Categories categories;

	public SeriesGroup(final List<CategoryLabel> labels) {
		categories = new Categories(labels);
	}

	public final Categories getCategories() {
		return categories;
	}
}
