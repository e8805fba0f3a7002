package unnamed;

/** The link of a text run: its target, tooltip and relationship id. */
public class HyperlinkRef {
    public String target;
    public String tooltip;
    public String id;
}
