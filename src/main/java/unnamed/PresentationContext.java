package unnamed;

import android.view.ViewGroup;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.control.drawarea.DrawAreaViewPlayBase;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.SlideInputView;

/**
 * The presentation window's screens as its modes reach them: the play area, made the first time
 * a show plays and laid over the window's content.
 */
public class PresentationContext {
    private final Presentation presentation;
    private DrawAreaViewPlayBase playDrawArea;
    private final ModeScreen readState = new ModeScreen();
    private final ModeScreen editState = new ModeScreen();

    /** The screen of the read or the edit mode: the view that takes its typing. */
    public static final class ModeScreen {
        public SlideInputView slideInputView;
    }

    public PresentationContext(Presentation presentation) {
        this.presentation = presentation;
    }

    public ModeScreen getReadState() {
        return this.readState;
    }

    public ModeScreen getEditState() {
        return this.editState;
    }

    public DrawAreaViewPlayBase getPlayDrawArea() {
        if (this.playDrawArea == null) {
            this.playDrawArea = new DrawAreaViewPlayBase(this.presentation);
            ViewGroup content = (ViewGroup) this.presentation.findViewById(android.R.id.content);
            content.addView(this.playDrawArea, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this.playDrawArea;
    }

    /** The area that shows the slides now: in play, the play area. */
    public DrawAreaViewPlayBase getDrawArea() {
        return getPlayDrawArea();
    }

    /** Back from play to the screen of the window's mode (shareMode tells which share it was). */
    public void restoreMode(int shareMode) {
        if (this.playDrawArea != null) {
            this.playDrawArea.exitPlayMode();
        }
    }

    /** The play area shows its slide whole again: no zoom, no offset (a viewer starts so). */
    public void reset() {
        if (this.playDrawArea != null) {
            this.playDrawArea.playerView.resetTransform();
        }
    }
}
