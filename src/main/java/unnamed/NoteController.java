/*
 * Each click on the notes button flips the shown flag and has Anim slide the notes container in or
 * out over 300 ms, using the note view's height as the distance. The container starts GONE.
 * Slide-in makes it visible before the animation starts, and slide-out hides it only when its
 * animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.moffice.R;

/**
 * The notes button of play: it slides the notes panel up from under the slide, and down again;
 * while it moves the panel tells how much of it shows.
 */
public final class NoteController implements ToolbarClickListener {
    final NoteView noteView;
    final View noteContainer;
    final String emptyNoteText;
    private final Anim anim = new Anim(this);
    private boolean shown;

    /** The host is the play that shows the notes. */
    public NoteController(PlayHost host, NoteView noteView, View noteContainer) {
        this.noteView = noteView;
        this.noteContainer = noteContainer;
        this.emptyNoteText = noteView.getContext().getString(R.string.ppt_note_empty);
        // The panel starts hidden to match shown being false.
        noteContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        // shown holds the requested state, not whether a move has finished, so a click during a
        // slide starts the opposite slide at once.
        shown = !shown;
        if (shown) {
            anim.slideIn();
        } else {
            anim.slideOut();
        }
    }

    /** The panel's moves, 300 ms each. */
    static final class Anim {
        final NoteController controller;

        Anim(NoteController controller) {
            this.controller = controller;
        }

        void slideIn() {
            // The container is GONE before the first slide-in and has no height yet, so
            // getNoteHeight falls back to the dimension resource.
            int height = controller.noteView.getNoteHeight();
            Animation animation = new NoteSlideInAnimation(this, 0, 0, height, 0);
            animation.setDuration(300);
            // The container is made visible first, because a view that is GONE shows no animation.
            controller.noteContainer.setVisibility(View.VISIBLE);
            controller.noteContainer.startAnimation(animation);
        }

        void slideOut() {
            int height = controller.noteView.getNoteHeight();
            Animation animation = new NoteSlideOutAnimation(this, 0, 0, 0, height);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // The container is hidden only once the slide ends, so it stays on screen
                    // while it moves down.
                    controller.noteContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            controller.noteContainer.startAnimation(animation);
        }
    }
}
