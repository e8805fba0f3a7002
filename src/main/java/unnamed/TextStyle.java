package unnamed;

/** The text of a WordArt shape with its font. */
public final class TextStyle {
	private final String text;
	String fontName;
	float size = 36;
	boolean bold, italic;

	public TextStyle(String text) {
		this.text = text;
	}

	public final String getText() { return text; }
	public final String getFontName() { return fontName; }
	public final float getSize() { return size; }
	public final boolean getBold() { return bold; }
	public final boolean getItalic() { return italic; }
}
