package unnamed;

/** A message about a page: its number and where the change came from. */
public class PageMessage extends ShareMessage {
    private int pageNumber;
    private int source;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
