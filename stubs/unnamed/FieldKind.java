// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; the kinds
// of field that the shape tools tell apart.
package unnamed;

public enum FieldKind {
    FieldHyperlink(88), FieldShape(95), FieldEmbed(58);

    private final int value;

    FieldKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
