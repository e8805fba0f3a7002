/*
 * Slides the play note panel out vertically from its resting place to toYDelta. On each frame it
 * dispatches PlayNote_interpolatedtime_change with the note pixels still showing.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

final class NoteSlideOutAnimation extends TranslateAnimation {

    final NoteController.Anim owner;

    /**
     * Only toYDelta is used: the view moves vertically from 0 to toYDelta and x stays at 0.
     */
    NoteSlideOutAnimation(NoteController.Anim anim, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(0.0f, 0.0f, 0.0f, toYDelta);
        this.owner = anim;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The shown height shrinks with time: note height 300 at interpolatedTime 0.25 gives 225,
        // reaching 0 at the end.
        EventCenter.getInstance().dispatch(EventCenter.EventType.PlayNote_interpolatedtime_change, Integer.valueOf(Math.round(owner.controller.noteView.getNoteHeight() * (1.0f - interpolatedTime))));
    }
}
