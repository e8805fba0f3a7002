package unnamed;

/**
 * How a text body fits its box: its autofit, when it has one (type 2 shrinks the text).
 */
public class BodyProperties {
    public ElementContent autoFit;

    public final boolean hasAutoFit() {
        return autoFit != null;
    }

    public final ElementContent getAutoFit() {
        return autoFit;
    }
}
