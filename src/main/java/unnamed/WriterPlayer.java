/*
 * Callbacks of the writer view. WriterEventHandler refuses incoming events while isBusy returns
 * true and forwards received JSON strings unchanged.
 */
package unnamed;

public interface WriterPlayer extends ShareplayEventHandler.PlayerCallback {

    public boolean isReady();

    public boolean isBusy();
    
    public void onScrollToHead();
    
    public void onScrollToTail();
    
    public void onReachFileEndContinue();
    
    public void onScalePage(String jsonString);

    public void onScrollPage(String jsonString);
    
    public void onReconnect(String jsonString);
    
    public void onLaserPen(String jsonString);
}
