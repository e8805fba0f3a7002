package unnamed;

import java.util.ArrayList;

/**
 * The paragraph attributes of the slide text being edited: alignment, indent level, line spacing
 * and its bullet or numbering. The toolbar's paragraph items read and set them; the text's view
 * hears each change.
 */
public final class ParagraphController {
    /** The bullet symbols of the bullets panel, in its order. */
    public static final String[] bulletChars = {"\u25CF", "\u25A0", "\u25C6", "\u25CB", "\u25A1", "\u2713", "\u2022"};
    /** The numberings of the bullets panel, in its order. */
    public static final AutoNumber[] autoNumbers = {
            new AutoNumber(0, "arabicPeriod"), new AutoNumber(1, "arabicParenR"), new AutoNumber(2, "romanUcPeriod"),
            new AutoNumber(3, "romanLcPeriod"), new AutoNumber(4, "alphaUcPeriod"), new AutoNumber(5, "alphaLcParenR"),
            new AutoNumber(6, "alphaLcPeriod")};
    /** The deepest indent level of slide text. */
    public static final int MAX_LEVEL = 8;

    public enum BulletType {
        None, Character, Number
    }

    /** A kind of numbering, with its scheme name in the file. */
    public static final class AutoNumber {
        public final int numberType;
        public final String scheme;

        AutoNumber(int numberType, String scheme) {
            this.numberType = numberType;
            this.scheme = scheme;
        }
    }

    /** Hears each change of the paragraph. */
    public interface Listener {
        void onParagraphChanged(SlideParagraph paragraph);
    }

    private SlideParagraph paragraph;
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    /** The paragraph to edit, or null when no text is being edited. */
    public void setParagraph(SlideParagraph paragraph) {
        this.paragraph = paragraph;
        changed();
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    private void changed() {
        for (Listener listener : this.listeners) {
            listener.onParagraphChanged(this.paragraph);
        }
    }

    public boolean canEditParagraph() {
        return this.paragraph != null;
    }

    /** 0 left, 1 centre, 2 right. */
    public int getAlignment() {
        return this.paragraph.alignment;
    }

    public void setAlignment(int alignment) {
        this.paragraph.alignment = alignment;
        changed();
    }

    public double getLineSpacing() {
        return this.paragraph.lineSpacing;
    }

    public void setLineSpacing(double lineSpacing) {
        this.paragraph.lineSpacing = lineSpacing;
        changed();
    }

    public boolean canDecreaseIndent() {
        return canEditParagraph() && this.paragraph.level > 0;
    }

    public boolean canIncreaseIndent() {
        return canEditParagraph() && this.paragraph.level < MAX_LEVEL;
    }

    public void decreaseIndent() {
        if (canDecreaseIndent()) {
            this.paragraph.level--;
            changed();
        }
    }

    public void increaseIndent() {
        if (canIncreaseIndent()) {
            this.paragraph.level++;
            changed();
        }
    }

    /** Slide text always has a bullet setting, none included. */
    public boolean hasBulletInfo() {
        return this.paragraph.bulletType != null;
    }

    public BulletType getBulletType() {
        return this.paragraph.bulletType;
    }

    public String getBulletChar() {
        return this.paragraph.bulletChar;
    }

    public int getAutoNumberType() {
        return this.paragraph.autoNumberType;
    }

    public void setBulletChar(String bulletChar) {
        this.paragraph.bulletType = BulletType.Character;
        this.paragraph.bulletChar = bulletChar;
        changed();
    }

    public void setAutoNumber(AutoNumber autoNumber) {
        this.paragraph.bulletType = BulletType.Number;
        this.paragraph.autoNumberType = autoNumber.numberType;
        changed();
    }

    public void removeBullets() {
        this.paragraph.bulletType = BulletType.None;
        changed();
    }
}
