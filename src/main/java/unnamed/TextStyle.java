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

	// How the text's font is set, as the font preview draws it: -1 is no colour or size of its
	// own, and a mode of 2 turns its option on.
	int color = -1;
	int capsMode, smallCaps, subscript, superscript, underline, doubleUnderline;
	int borderStyle;
	int strikeType = -1;
	int strikeColor = -1;

	public final float getFontSize() { return size; }
	public final int getColor() { return color; }
	public final int getCapsMode() { return capsMode; }
	public final int getBoldMode() { return bold ? 2 : 0; }
	public final int getItalicMode() { return italic ? 2 : 0; }
	public final int isSmallCaps() { return smallCaps; }
	public final int isSubscript() { return subscript; }
	public final int isSuperscript() { return superscript; }
	public final int isUnderline() { return underline; }
	public final int isDoubleUnderline() { return doubleUnderline; }
	public final int getBorderStyle() { return borderStyle; }
	public final int getStrikeType() { return strikeType; }
	public final int getStrikeColor() { return strikeColor; }
}
