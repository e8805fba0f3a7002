/*
 * Edits the list level, outline level and indents of one paragraph's property set, which is held
 * by a Document4. select(cp) loads the set for cp into a ParagraphManager and remembers cp;
 * applyIndents changes the set and writes it back through owner.setProperties, and getLevel reads
 * it. select must come first, because until then id is -1 and the manager is a fresh
 * ParagraphManager.create() result.
 */
package unnamed;

public class ParagraphStyler {
	private ParagraphManager manager;
	private int id;
	private Document4 owner;
	
	public ParagraphStyler(Document4 owner) {
		this.manager = ParagraphManager.create();
		this.id = -1;
		this.owner = owner;
	}

	/**
	 * Sets the left, right, first-line and hanging indents in that order of parameters. The
	 * level is only changed where one is already present.
	 */
	public final void applyIndents(int multilevel, float leftIndent, float rightIndent, float firstLineIndent, float hangingIndent) {
		ParagraphNode container = this.manager.getContent().getParagraph();
		if (container.getListProps().hasListLevel()) {
			container.getListProps().setListLevel(multilevel);
		}
		if (container.getListProps().hasOutlineLevel()) {
			container.getListProps().setOutlineLevel(multilevel);
		}
		container.getFormat().setState(1);
		// A zero value removes the corresponding indent instead of setting it
		if (firstLineIndent != 0.0f) {
			container.getIndents().setFirstLineIndent(firstLineIndent);
		} else if (container.getIndents().hasFirstLineIndent()) {
			container.getIndents().clearFirstLineIndent();
		}
		if (hangingIndent != 0.0f) {
			container.getIndents().setHangingIndent(hangingIndent);
		} else if (container.getIndents().hasHangingIndent()) {
			container.getIndents().clearHangingIndent();
		}
		if (leftIndent != 0.0f) {
			container.getIndents().setLeftIndent(leftIndent);
		} else if (container.getIndents().hasLeftIndent()) {
			container.getIndents().clearLeftIndent();
		}
		if (rightIndent != 0.0f) {
			container.getIndents().setRightIndent(rightIndent);
		} else if (container.getIndents().hasRightIndent()) {
			container.getIndents().clearRightIndent();
		}
		
		// Writes the whole edited data back under the id chosen by select.
		this.owner.setProperties(id, manager.getData());
	}
	
	/**
	 * Returns this so calls can be chained, as in select(cp).getLevel(). The assert only runs when
	 * assertions are enabled.
	 */
	public final ParagraphStyler select(int cp) {
        assert Document4.getKind(cp) == 2;
        this.id = cp;
        manager = ParagraphManager.copyOf(this.owner.getProperties(cp));
        return this;
    }
	
	/**
	 * Prefers the list level over the outline level, and returns -1 when neither is present.
	 */
	public final int getLevel() {
		int result = -1;
		
		ParagraphProps paragraphProps = this.manager.getContent().getParagraph().getListProps();
		if (paragraphProps.hasListLevel()) {
			result = paragraphProps.getListLevel();
		} else if (paragraphProps.hasOutlineLevel()) {
			result = paragraphProps.getOutlineLevel();
		}
		return result;
	}
	
}
