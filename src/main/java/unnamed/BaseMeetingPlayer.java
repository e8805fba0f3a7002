package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The play of a deck that this device presents to a TV meeting: it hosts the session that the TV
 * follows, and its share button shows the invite.
 */
public abstract class BaseMeetingPlayer extends SharePlayPresentation2 {
    public BaseMeetingPlayer(PresentationContext playContext, SlideShow slideShow, Presentation presentation) {
        super(playContext, slideShow, presentation);
    }

    @Override
    final boolean isHost() {
        return true;
    }

    @Override
    public void onPlayStarted() {
        getSharePlayController().getPresentationHandler().setPlayer(playerCallback);
    }
}
