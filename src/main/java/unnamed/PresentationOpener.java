/*
 * Builds the presentation window's screen once the deck is ready, choosing it by the mode that
 * ModeState holds: read, edit or play. It then binds the slide input and listens for slide
 * changes. On destroy it saves the current slide index and drops its listeners.
 */
package unnamed;

import java.io.File;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.EditSlideView;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ReadSlideView;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.SlideInputView;

/**
 * The presentation window's opener: once the deck is read, it shows the screen of the mode that
 * the intent chose: the read view (slides and notes), the edit screen, or the play.
 */
public final class PresentationOpener extends PresentationSlideActivity {
    private ReadSlideView readView;

    public PresentationOpener(Presentation activity, PresentationContext presentationData) {
        super(activity);
        this.presentationData = presentationData;
    }

    @Override
    public boolean onSlideReady() {
        // When the activity is gone or the base class reports the deck not ready, it returns false
        // and builds nothing.
        if (this.presentation == null || !super.onSlideReady()) {
            return false;
        }
        ShareConfig.ViewMode mode = ModeState.getState();
        if (mode == ShareConfig.ViewMode.Read) {
            this.readView = new ReadSlideView(this.presentation, this.slideController);
            this.presentation.setContentView(this.readView);
            bindReadView(this.readView);
            this.presentationData.getReadState().slideInputView = new SlideInputView(this.presentation, true);
        } else if (mode == ShareConfig.ViewMode.Edit) {
            EditSlideView editView = new EditSlideView(this.presentation, this.slideController);
            this.presentation.showEditScreen(editView);
            bindEditView(editView);
            this.presentationData.getEditState().slideInputView = new SlideInputView(this.presentation, false);
        } else if (mode == ShareConfig.ViewMode.Play) {
            // Play starts at the controller's current slide, and no input view is stored for this
            // mode.
            this.presentation.play(this.slideController.getController().getCurrentIndex());
        }
        // These calls run for every mode, even when the mode matches none of the three.
        bindSlideInput(this.presentationData);
        listenSlideChanges();
        return true;
    }

    /** The notes button: the notes show or hide, and the deck keeps that for its next opening. */
    @Override
    protected void onNoteChanged() {
        ShareConfig.showNotes = !ShareConfig.showNotes;
        this.readView.setNoteVisible(ShareConfig.showNotes, true);
        String path = ShareConfig.filePath;
        // The key joins the path, the file's last-modified time and "note", so an edited file
        // starts with no saved choice. For example, /a.ppt modified at 1000 gives the key
        // /a.ppt1000note.
        this.mContext.getSharedPreferences("saveLastRecordSlide", SlideRecord.getMode()).edit()
                .putBoolean(path + new File(path).lastModified() + "note", ShareConfig.showNotes).apply();
    }

    @Override
    public void onDestroy() {
        // The index is saved only when there is a controller and a file path, and this happens
        // before the listeners go and the base class tears down.
        if (this.slideController != null && this.slideController.getController() != null && ShareConfig.filePath != null) {
            SlideRecord.setLastSlideIndex(this.mContext, ShareConfig.filePath, this.slideController.getController().getCurrentIndex());
        }
        SlideNotifier.getInstance().removeListener(this.slideController);
        SlideInputManager.attach(null);
        EventBus.getInstance().clear();
        super.onDestroy();
    }
}
