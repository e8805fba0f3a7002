/*
 * Callbacks for viewer actions: paging, zooming, jumping to either end, closing and refreshing.
 * Each implementer supplies its own response.
 */
package unnamed;

public interface ActionListener {
    public void onPageBegin();
    public void onPageEnd();
    public void onPrevPage();
    public void onNextPage();
    public void onZoomIn();
    public void onZoomOut();
    public void onScrollToHead();
    public void onScrollToTail();
    public void onClose();
    public void onRefresh();
}
