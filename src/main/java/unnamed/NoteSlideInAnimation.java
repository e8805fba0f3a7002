/*
 * Slides the play note panel in vertically from fromYDelta to its resting place. On each frame it
 * dispatches PlayNote_interpolatedtime_change through EventCenter with how many pixels of the note
 * are showing.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

final class NoteSlideInAnimation extends TranslateAnimation {

    /**
     * The NoteController.Anim this belongs to; its controller's note view supplies the height.
     */
    final NoteController.Anim owner;

    /**
     * Only fromYDelta is used: the view moves vertically from fromYDelta to 0 and x stays at 0.
     */
    NoteSlideInAnimation(NoteController.Anim anim, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(0.0f, 0.0f, fromYDelta, 0.f);
        this.owner = anim;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The shown height grows with time: note height 300 at interpolatedTime 0.4 gives 120,
        // rounded to the nearest int.
        EventCenter.getInstance().dispatch(EventCenter.EventType.PlayNote_interpolatedtime_change, Integer.valueOf((int) Math.round((double) (owner.controller.noteView.getNoteHeight() * interpolatedTime))));
    }
}
