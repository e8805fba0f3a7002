package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a text box element: its paragraphs and its body properties.
 */
public class ShapeTextBody {
    public final List<TextParagraph> paragraphs = new ArrayList<>();
    public BodyProperties bodyProperties;

    public final boolean hasBodyProperties() {
        return bodyProperties != null;
    }

    public final BodyProperties getBodyProperties() {
        return bodyProperties;
    }
}
