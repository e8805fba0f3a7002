// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; the field
// type of an embedded object.
package unnamed;

public enum FieldType {
    FieldEmbed(58);

    private final int value;

    FieldType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
