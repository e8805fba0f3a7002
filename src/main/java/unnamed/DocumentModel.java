package unnamed;

/** The laid-out document as the zoom sees it: its bounds, its current page and its pages. */
public interface DocumentModel {
    /** Puts the bounds of the laid-out document, in document units, into rect. */
    void getBounds(ScratchRect rect);

    /** The page the view shows now, or null where the document is not laid out in pages. */
    PageRef getCurrentPage();

    /** Where the page of that index stands, or null where there are no pages. */
    HandleInfo findPage(Object document, int pageIndex);
}
