package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

final class NoteSlideOutAnimation extends TranslateAnimation {

    final NoteController.Anim owner;

    /**
     * Only f4 is used: the view moves vertically from 0 to f4 and x stays at 0.
     */
    NoteSlideOutAnimation(NoteController.Anim anim, float f, float f2, float f3, float f4) {
        super(0.0f, 0.0f, 0.0f, f4);
        this.owner = anim;
    }

    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        // The dispatched height shrinks with progress; a height of 300 at progress 0.25 sends 225.
        super.applyTransformation(f, transformation);
        EventCenter.getInstance().dispatch(EventCenter.EventType.PlayNote_interpolatedtime_change, Integer.valueOf(Math.round(owner.controller.noteView.getNoteHeight() * (1.0f - f))));
    }
}
