package unnamed;

/**
 * A sheet's header codes (the first page's and the odd pages'), or, once resolved, the text that
 * a header shows.
 */
public final class HeaderFooter {
    private final String header;
    private final String oddHeader;

    public HeaderFooter(String header, String oddHeader) {
        this.header = header;
        this.oddHeader = oddHeader;
    }

    public String getHeader() {
        return header;
    }

    public String getOddHeader() {
        return oddHeader;
    }

    public String getText() {
        return header;
    }
}
