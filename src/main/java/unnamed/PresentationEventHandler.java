/*
 * Links the presentation player with the share-play controller in both directions. The broadcast
 * methods wrap local actions such as page jumps, laser strokes, animations and end-of-file states
 * into messages and send them through the controller. Most send only once the controller reports
 * isStart. excuteEvent gives each incoming event to the base handler first. It then posts
 * type-1026 messages to the main thread, where their message type picks the PresentationPlayer
 * callback to run. Many senders have a matching receiving branch, so a page jump broadcast on one
 * side becomes jumpToPage on the other.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class PresentationEventHandler extends ShareplayEventHandler {
    
    public PresentationEventHandler(ShareplayController controller) {
        super(controller);
    }
    
    private static ShareMessage createPageMessage(MessageType messageType, int pageNumber, int source) {
        PageMessage pageMessage = new PageMessage();
        pageMessage.setMessageType(messageType);
        pageMessage.setPageNumber(pageNumber);
        pageMessage.setSource(0);
        return pageMessage;
    }
    
    /**
     * Applies a received slide position. A player must be attached, because the result of
     * getPlayer is cast and used without a null check.
     */
    public final void syncSlide(int scalePercent, int offsetXPercent, int offsetYPercent) {
        ((PresentationPlayer) super.getPlayer()).scrollSlide(scalePercent, offsetXPercent, offsetYPercent);
    }
    
    /**
     * The three values travel in the horizontal-scroll, vertical-scroll and page-number fields, in
     * that order. When excuteEvent reads a SlideSyncMessage back, it passes those fields to
     * syncSlide in the same order, so scale and offsets arrive where they started.
     */
    public final void broadcastSlide(int scalePercent, int offsetXPercent, int offsetYPercent) {
        if (shareplayControler.isStart()) {
            SlideSyncMessage slideSyncMessage = new SlideSyncMessage();
            slideSyncMessage.setHorizontalScroll(scalePercent);
            slideSyncMessage.setVerticalScroll(offsetXPercent);
            slideSyncMessage.setPageNumber(offsetYPercent);
            shareplayControler.broadcastMessage(slideSyncMessage);
        }
    }
    
    /**
     * Reached from a received JUMP_SPECIFIED_PAGE message. It does nothing when no player is
     * attached.
     */
    public final void dispatchPage(int pageIndex, PageTarget target) {
        if ((PresentationPlayer) super.getPlayer() != null) {
            ((PresentationPlayer) super.getPlayer()).jumpToPage(pageIndex);
        }
    }
    
    /**
     * Receiving side of broadcastLaserPen: peers' LASER_PEN_MSG points and color arrive here and
     * go straight to the player.
     */
    public final void setLaserPoints(ArrayList<FloatPoint> laserPoint, int color) {
        ((PresentationPlayer) super.getPlayer()).setLaserPoints(laserPoint, color);
    }
    
    public final void resetPage(PageTarget target) {
        ((PresentationPlayer) super.getPlayer()).resetPage(null);
    }
    
    public final PresentationPlayer getPresentationPlayer() {
        return (PresentationPlayer) super.getPlayer();
    }
    
    public final void showEndPageUi() {
        ((PresentationPlayer) super.getPlayer()).showEndPage();
    }
    
    /**
     * Receivers handle SHOW_END_PAGE by calling showEndPageUi and do not read the page number.
     */
    public final void broadcastEndPage() {
        if (shareplayControler.isStart()) {
            ShareMessage shareMessage = createPageMessage(MessageType.SHOW_END_PAGE, 0, 0);
            shareplayControler.broadcastMessage(shareMessage);
        }
    }
    
    /**
     * Sent whether or not sharing has started, unlike the other broadcasts in this class.
     */
    public final void broadcastExitApp() {
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setMessageType(MessageType.EXIT_APP);
        shareplayControler.broadcastMessage(shareMessage);
    }
    
    public final void broadcastStartPlay() {
        if (shareplayControler.isStart()) {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setMessageType(MessageType.START_PLAY);
            shareplayControler.broadcastMessage(shareMessage);
        }
    }
    
    /**
     * Peers run exeNextAnimation on receipt, provided sharing has started there and a player is
     * attached.
     */
    public final void broadcastNextAnimation() {
        if (shareplayControler.isStart()) {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setMessageType(MessageType.EXE_NEXT_ANIMATION);
            shareplayControler.broadcastMessage(shareMessage);
        }
    }
    
    /**
     * This and the two REACH_FILE_END broadcasts below map on receipt to onScrollToHead,
     * onReachFileEnd and onReachFileEndContinue of the peer's player.
     */
    public final void broadcastScrollToHead() {
        if (shareplayControler.isStart()) {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setMessageType(MessageType.HAS_SCROLL_TO_HEAD);
            shareplayControler.broadcastMessage(shareMessage);
        }
    }
    
    public final void broadcastReachFileEnd() {
        if (shareplayControler.isStart()) {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setMessageType(MessageType.REACH_FILE_END);
            shareplayControler.broadcastMessage(shareMessage);
        }
    }
    
    public final void broadcastReachFileEndContinue() {
        if (shareplayControler.isStart()) {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setMessageType(MessageType.REACH_FILE_END_CONTINUE);
            shareplayControler.broadcastMessage(shareMessage);
        }
    }
    
    /**
     * Peers receive it as LASER_PEN_MSG and hand the points and color to setLaserPoints.
     */
    public final void broadcastLaserPen(ArrayList<FloatPoint> laserPoint, int color) {
        if (shareplayControler.isStart()) {
            LaserPenMessage laserPenMessage = new LaserPenMessage(MessageType.LASER_PEN_MSG, laserPoint, color);
            shareplayControler.broadcastMessage(laserPenMessage);
        }
    }
    
    /**
     * Also run when a JUMP_NEXT_PAGE message arrives.
     */
    public final void clearLaserPoints(PageTarget target) {
        ((PresentationPlayer) super.getPlayer()).clearLaserPoints(null);
    }
    
    /**
     * Returns true for every type-1026 event, whatever its message type, because the work is
     * posted and done later. Events of other types that the base handler also declines return
     * false.
     */
    @Override
    public final boolean excuteEvent(PlayEvent event) {
        boolean handled = true;
        if (!super.excuteEvent(event)) {
            switch (event.type) {
                case 1026: // event carrying a ShareMessage
                    final ShareMessage data = (ShareMessage) event.data;
                    // Posting to the main looper runs the player callbacks on the UI thread, after
                    // excuteEvent has already returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            MessageType messageType = data.getMessageType();
                            // isStart is checked when the runnable runs, not when the event
                            // arrived, so a message queued just before sharing stopped is dropped.
                            if (shareplayControler.isStart()) {
                                switch (messageType) {
                                    case JUMP_NEXT_PAGE:
                                        clearLaserPoints(null);
                                        break;
                                    case JUMP_SPECIFIED_PAGE:
                                        PageMessage pageMessage = (PageMessage) data;
                                        dispatchPage(pageMessage.getPageNumber(), null);
                                        break;
                                    case JUMP_PREV_PAGE:
                                        resetPage(null);
                                        break;
                                    case CANCLE_END_PAGE:
                                        break;
                                    case LASER_PEN_MSG:
                                        LaserPenMessage laserPenMessage = (LaserPenMessage) data;
                                        setLaserPoints(laserPenMessage.getPoints(), laserPenMessage.getColor());
                                        break;
                                    case SHOW_END_PAGE:
                                        showEndPageUi();
                                        break;
                                    case EXE_NEXT_ANIMATION:
                                        if (shareplayControler.isStart() && getPresentationPlayer() != null) {
                                            getPresentationPlayer().exeNextAnimation();
                                        }
                                        break;
                                    case TRIGGER_TARGET:
                                        if (shareplayControler.isStart() && getPresentationPlayer() != null) {
                                            getPresentationPlayer().showTriggerTarget(((TriggerTargetMessage) data).getPoints());
                                        }
                                        break;
                                    // Answers a page request by broadcasting the current page
                                    // index as JUMP_SPECIFIED_PAGE. Nothing is sent when there is
                                    // no player.
                                    case REQUEST_PAGE:
                                        if (shareplayControler.isStart() && getPresentationPlayer() != null) {
                                            broadcastJumpToPage(getPresentationPlayer().getPageIndex());
                                        }
                                        break;
                                    case PPT_SCALE_AND_SLIDE_PAGE:
                                        if (shareplayControler.isStart() && getPresentationPlayer() != null) {
                                            SlideSyncMessage slideSyncMessage = (SlideSyncMessage) data;
                                            syncSlide(slideSyncMessage.getHorizontalScroll(), slideSyncMessage.getVerticalScroll(), slideSyncMessage.getPageNumber());
                                        }
                                        break;
                                    case HAS_SCROLL_TO_HEAD:
                                        if (shareplayControler.isStart() && getPresentationPlayer() != null) {
                                            getPresentationPlayer().onScrollToHead();
                                        }
                                        break;
                                    case REACH_FILE_END:
                                        if (shareplayControler.isStart() && getPresentationPlayer() != null) {
                                            getPresentationPlayer().onReachFileEnd();
                                        }
                                        break;
                                    case REACH_FILE_END_CONTINUE:
                                        if (shareplayControler.isStart() && getPresentationPlayer() != null) {
                                            getPresentationPlayer().onReachFileEndContinue();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled ? true : false;
    }
    
    /**
     * Peers receive it as TRIGGER_TARGET and pass the points to showTriggerTarget.
     */
    public final void broadcastTriggerTarget(ArrayList<FloatPoint> point) {
        if (shareplayControler.isStart()) {
            TriggerTargetMessage triggerTargetMessage = new TriggerTargetMessage(MessageType.TRIGGER_TARGET, point);
            shareplayControler.broadcastMessage(triggerTargetMessage);
        }
    }
    
    /**
     * Peers handle this in the JUMP_SPECIFIED_PAGE branch, which calls dispatchPage and so the
     * player's jumpToPage. It is also the reply that excuteEvent sends for REQUEST_PAGE.
     */
    public final void broadcastJumpToPage(int pageIndex) {
        if (shareplayControler.isStart()) {
            ShareMessage shareMessage = createPageMessage(MessageType.JUMP_SPECIFIED_PAGE, pageIndex, 0);
            shareplayControler.broadcastMessage(shareMessage);
        }
    }
    
    /**
     * Implemented by the presentation view. Callbacks reached through excuteEvent run on the main
     * thread; the public methods above call it directly on whatever thread calls them.
     */
    public static interface PresentationPlayer extends ShareplayEventHandler.PlayerCallback {
        
        public void scrollSlide(int scalePercent, int offsetXPercent, int offsetYPercent);
        
        public void showEndPage();
        
        public void exeNextAnimation();
        
        public void onScrollToHead();
        
        public void onReachFileEnd();
        
        public void onReachFileEndContinue();
        
        public void setLaserPoints(ArrayList<FloatPoint> laserPoint, int color);
        
        public void resetPage(PageTarget target);
        
        public int getPageIndex();
        
        public void showTriggerTarget(ArrayList<FloatPoint> point);
        
        public void jumpToPage(int pageIndex);
        
        public void clearLaserPoints(PageTarget target);
    }
}
