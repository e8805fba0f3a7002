package unnamed;

/** A function, or a name the workbook defines, offered while a formula is typed. */
public final class FunctionSuggestion {
    public final String text;
    public final boolean isDefinedName;

    public FunctionSuggestion(String text, boolean isDefinedName) {
        this.text = text;
        this.isDefinedName = isDefinedName;
    }

    @Override
    public String toString() {
        return text;
    }
}
