package unnamed;

/** What a header or footer is resolved for: the file, the sheet and the page, and the result. */
public final class PrintParams {
    public String mFilePath;
    public String documentId;
    public String sheetName;
    public int mPageIndex;
    public int pageOffset;
    public HeaderFooter headerFooter;
}
