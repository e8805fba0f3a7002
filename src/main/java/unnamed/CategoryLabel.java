package unnamed;

/** The name of one category. */
public final class CategoryLabel {
	public final String text;

	public CategoryLabel(final String text) {
		this.text = text;
	}
}
