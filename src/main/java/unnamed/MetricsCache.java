package unnamed;

import java.util.Arrays;

/**
 * The styles that a section's layout measures its text with: the section's style sheet, the
 * resolvers that read its kinds of styles out of it, and their results, one slot each.
 */
public final class MetricsCache {
    public Object styleSheet;
    public final StyleResolver[] resolvers = new StyleResolver[4];
    public final Object[] resolvedStyles = new Object[4];

    /** The text changed: the styles are resolved again from the style sheet. */
    public void invalidate() {
        Arrays.fill(resolvedStyles, null);
        for (StyleResolver resolver : resolvers) {
            if (resolver != null) {
                resolver.resolve(styleSheet, resolvedStyles);
            }
        }
    }
}
