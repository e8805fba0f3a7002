/*
 * Lays out a deck opened for reading as a vertical column: the slide page, the notes button and
 * the notes text of the shown slide. The slideListener handed out by getSlideListener passes each
 * index change and load on to the page view's own listener. On an index change it also refreshes
 * the notes text. The notes text starts from the controller's current index when the view is made.
 * setNoteVisible shows or hides the notes, sliding them in when asked.
 */
package cn.norvavio.moffice.presentation.control.show.shell.slide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import unnamed.OnNoteClickListener;
import unnamed.SlideShow;
import unnamed.SlideShowListener;

/** A deck opened to read: its shown slide, the notes button and, when shown, the slide's notes. */
public class ReadSlideView extends LinearLayout {
    /** The notes button: a tap tells its listener. */
    public static final class NoteButton extends TextView {
        /**
         * Package-private, so only ReadSlideView makes the button.
         */
        NoteButton(Context context) {
            super(context);
            setText(R.string.ppt_note);
            setGravity(Gravity.CENTER);
        }

        /**
         * setOnClickListener keeps a single listener, so each call replaces the one set before.
         */
        public void setListener(final OnNoteClickListener listener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onNoteClick();
                }
            });
        }
    }

    private final SlideShow slideShow;
    private final SlidePageView pageView;
    private final NoteButton noteButton;
    private final TextView noteView;
    private final SlideShowListener slideListener = new SlideShowListener() {
        @Override
        public void onClosed() {
        }

        @Override
        public void onIndexChanged(final int index) {
            // The notes text is set later on the view's thread through post, while the page view
            // hears the change at once.
            post(new Runnable() {
                @Override
                public void run() {
                    // Reads the notes of the index that was passed in, not whatever slide is
                    // current when the runnable runs.
                    noteView.setText(slideShow.getSlideAt(index).getNoteText());
                }
            });
            pageView.getSlideListener().onIndexChanged(index);
        }

        @Override
        public void onLoaded(SlideShow show, boolean noSlide) {
            pageView.getSlideListener().onLoaded(show, noSlide);
        }
    };

    public ReadSlideView(Context context, SlideShow slideShow) {
        super(context);
        this.slideShow = slideShow;
        setOrientation(VERTICAL);
        this.pageView = new SlidePageView(context, slideShow);
        this.noteButton = new NoteButton(context);
        this.noteView = new TextView(context);
        this.noteView.setId(R.id.ppt_read_note_text);
        // Calls getSlideAt with the controller's current index, so the deck must have a slide at
        // that index when the view is made.
        this.noteView.setText(slideShow.getSlideAt(slideShow.getController().getCurrentIndex()).getNoteText());
        this.noteButton.setId(R.id.ppt_read_note_button);
        // A height of 0 with weight 1 gives the page all the height left over after the button and
        // the notes.
        addView(this.pageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(this.noteButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(this.noteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSlideImages(SparseArray<Bitmap> slideImages) {
        this.pageView.setSlideImages(slideImages);
    }

    public SlideShowListener getSlideListener() {
        return this.slideListener;
    }

    public SlidePageView getPageView() {
        return this.pageView;
    }

    public NoteButton getNoteButton() {
        return this.noteButton;
    }

    /** Shows or hides the notes of the shown slide (animate: slid in, where the view is shown). */
    public void setNoteVisible(boolean visible, boolean animate) {
        this.noteView.setVisibility(visible ? VISIBLE : GONE);
        if (animate && visible) {
            // Starts the notes one own-height below their place and animates them up to 0. If they
            // were gone and never laid out, getHeight() is 0 and they do not move.
            this.noteView.setTranslationY(this.noteView.getHeight());
            this.noteView.animate().translationY(0).start();
        }
    }
}
