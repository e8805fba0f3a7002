/*
 * Holds four text properties read from a record's child entries, together with a ShapeHolder
 * passed in at construction.
 */
package unnamed;

public final class ShapeTextProps extends RecordHandler {
    public String titleValue = "";
    public String subjectValue = "";
    public String authorValue = "";
    public String keywordsValue = "";
    public ShapeHolder holder;

    public ShapeTextProps(ShapeHolder placeHolder) {
        this.holder = placeHolder;
    }

    @Override
    public final void applyProperties(int i, Message2 record) {
        this.titleValue = "";
        Message2 title = record.getChild(4259844);
        if (title != null) {
            this.titleValue = title.toString();
        }

        this.subjectValue = "";
        Message2 subject = record.getChild(4259845);
        if (subject != null) {
            this.subjectValue = subject.toString();
        }

        this.authorValue = "";
        Message2 author = record.getChild(4259846);
        if (author != null) {
            this.authorValue = author.toString();
        }

        this.keywordsValue = "";
        Message2 keywords = record.getChild(4259847);
        if (keywords != null) {
            this.keywordsValue = keywords.toString();
        }
    }
}
