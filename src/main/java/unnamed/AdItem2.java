package unnamed;

/**
 * One ad that an ad source delivers: its image, where a click goes, the source that gave it and
 * the server type (cn or en) it was asked for.
 */
public final class AdItem2 extends NamedItem {
    public final String source;
    public final String serverType;
    public String backgroundUrl;
    public String clickUrl;

    public AdItem2(String source, String serverType) {
        this.source = source;
        this.serverType = serverType;
    }
}
