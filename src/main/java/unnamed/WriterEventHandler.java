/*
 * Syncs a writer document view between share-play peers. Scroll, scale, laser-pen and reconnect
 * state travel as JSON strings inside TextMessages and reach the peer's WriterPlayer callbacks
 * unchanged. Outgoing messages go through sendMessage with no isStart check. Incoming type-1026
 * messages are posted to the main thread and dispatched by message type while handlingEvent is
 * raised.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class WriterEventHandler extends ShareplayEventHandler {
    private static final String TAG = null;
    /**
     * True only while the posted runnable dispatches a received message, so code inside those
     * WriterPlayer callbacks can see that one is being applied.
     */
    boolean handlingEvent;

    public WriterEventHandler(ShareplayController controller) {
        super(controller);
    }
    
    private void sendMessage(ShareMessage shareMessage, MessageType messageType) {
        shareMessage.setMessageType(messageType);
        shareplayControler.broadcastMessage(shareMessage);
    }
    
    public final void scrollToHead() {
        sendMessage(new ShareMessage(), MessageType.HAS_SCROLL_TO_HEAD);
    }
    
    public final void scrollToTail() {
        sendMessage(new ShareMessage(), MessageType.HAS_SCROLL_TO_TAIL);
    }
    
    public final WriterPlayer getWriterPlayer() {
        return (WriterPlayer) super.getPlayer();
    }
    
    public final boolean isHandlingEvent() {
        return handlingEvent;
    }
    
    public final void broadcastExitApp() {
        sendMessage(new ShareMessage(), MessageType.EXIT_APP);
    }
    
    public final void broadcastReachFileEndContinue() {
        sendMessage(new ShareMessage(), MessageType.REACH_FILE_END_CONTINUE);
    }
    
    /**
     * With no player attached, or while isBusy returns true, the event is refused and false is
     * returned; the base handler is not consulted either. Otherwise every type-1026 event returns
     * true, since its work is posted to the main thread.
     */
    @Override
    public final boolean excuteEvent(PlayEvent playEvent) {
        boolean handled = true;
        if (getWriterPlayer() != null && !getWriterPlayer().isBusy()) {
            if (super.excuteEvent(playEvent)) {
                handled = true;
            } else {
                switch (playEvent.type) {
                case 1026: // event carrying a ShareMessage
                    final ShareMessage shareMessage = (ShareMessage) playEvent.data;
                    new Handler(Looper.getMainLooper()).post(new Runnable(){

                        @Override
                        public final void run() {
                            // Raised before and lowered after the dispatch, bracketing exactly the
                            // player callback made for this message.
                            handlingEvent = true;
                            switch (shareMessage.getMessageType()) {
                                case HAS_SCROLL_TO_HEAD:
                                    getWriterPlayer().onScrollToHead();
                                    break;
                                case WRITER_SCROLL_PAGE:
                                    getWriterPlayer().onScrollPage(((TextMessage)shareMessage).getText());
                                    break;
                                case WRITER_SCALE_PAGE:
                                    getWriterPlayer().onScalePage(((TextMessage)shareMessage).getText());
                                    break;

                                case WRITER_RECONNECT:
                                    getWriterPlayer().onReconnect(((TextMessage)shareMessage).getText());
                                    // The player applies the reconnect data before the controller
                                    // is told that playing has started.
                                    shareplayControler.onStartPlay();
                                    break;
                                case WRITER_LASER_PEN:
                                    getWriterPlayer().onLaserPen(((TextMessage)shareMessage).getText());
                                    break;

                                case REACH_FILE_END_CONTINUE:
                                    getWriterPlayer().onReachFileEndContinue();
                                    break;
                                case HAS_SCROLL_TO_TAIL:
                                    getWriterPlayer().onScrollToTail();
                                    break;
                                default:
                                    break;
                            }
                            handlingEvent = false;
                        }
                    });
                    break;
                default:
                    handled = false;
                    break;
                }
            }
        } else {
            handled = false;
        }
        return handled ? true : false;
    }

    public final void setHandlingEvent(boolean handlingEvent) {
        this.handlingEvent = handlingEvent;
    }
    
    /**
     * jsonString reaches the peer's onScrollPage unchanged; the scale, laser-pen and reconnect
     * broadcasts below work the same way.
     */
    public final void broadcastScrollPage(String jsonString) {
        sendMessage(new TextMessage(jsonString), MessageType.WRITER_SCROLL_PAGE);
    }
    
    public final void broadcastScalePage(String jsonString) {
        sendMessage(new TextMessage(jsonString), MessageType.WRITER_SCALE_PAGE);
    }
    
    public final void broadcastLaserPen(String jsonString) {
        sendMessage(new TextMessage(jsonString), MessageType.WRITER_LASER_PEN);
    }

    public final void broadcastReconnect(String jsonString) {
        sendMessage(new TextMessage(jsonString), MessageType.WRITER_RECONNECT);
    }
}
