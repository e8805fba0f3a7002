package cn.norvavio.moffice.presentation.control.drawarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.control.laserpen.LaserPenView;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;
import cn.norvavio.show.player.PlayerView;

import unnamed.NoteView;

/**
 * The presentation window's play area: the player with its pens, notes, page buttons, title bar
 * and play toolbar (thumbnails, ink bar, buttons) over it. It covers the window while a show plays.
 */
public class DrawAreaViewPlayBase extends FrameLayout {
    /** The play area that plays now, if any. */
    private static DrawAreaViewPlayBase playing;

    public final PlayerView playerView;
    public final LaserPenView laserPen;
    public final View prevButton;
    public final View nextButton;
    public final ImageView shareButton;
    public final View titleBar;
    public final View toolbarRoot;
    public final ThumbSlideView thumbSlideView;
    public final View inkBar;
    public final View mediaBar;
    public final View mediaPanel;
    public final NoteView noteView;
    public final View noteContainer;
    private final TextView hintView;
    private final Runnable hideHint = new Runnable() {
        @Override
        public void run() {
            hintView.setVisibility(View.GONE);
        }
    };

    public DrawAreaViewPlayBase(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ppt_play_draw_area, this, true);
        this.playerView = (PlayerView) findViewById(R.id.ppt_play_player);
        this.laserPen = (LaserPenView) findViewById(R.id.ppt_play_laser_view);
        this.prevButton = findViewById(R.id.ppt_play_prev);
        this.nextButton = findViewById(R.id.ppt_play_next);
        this.shareButton = (ImageView) findViewById(R.id.ppt_play_share);
        this.titleBar = findViewById(R.id.ppt_play_title_bar);
        this.toolbarRoot = findViewById(R.id.ppt_play_toolbar);
        this.thumbSlideView = (ThumbSlideView) findViewById(R.id.ppt_play_thumb);
        this.inkBar = findViewById(R.id.ppt_play_ink_bar);
        this.mediaBar = findViewById(R.id.ppt_play_media_bar);
        this.mediaPanel = findViewById(R.id.ppt_play_media_panel);
        this.noteView = (NoteView) findViewById(R.id.ppt_play_note);
        this.noteContainer = findViewById(R.id.ppt_play_note_container);
        this.hintView = (TextView) findViewById(R.id.ppt_play_hint);
        setVisibility(View.GONE);
    }

    /** A step of the show that waits goes on; the player runs each step at once, so none waits. */
    public static void onPlay() {
        if (playing != null) {
            playing.playerView.invalidate();
        }
    }

    public void enterPlayMode() {
        playing = this;
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void exitPlayMode() {
        if (playing == this) {
            playing = null;
        }
        setVisibility(View.GONE);
    }

    /** Keys pressed on the player go to handler (the play), or nowhere when it is null. */
    public void setKeyEventHandler(View.OnKeyListener handler) {
        this.playerView.setOnKeyListener(handler);
    }

    /** Shows a short message over the slide for two seconds. */
    public void showHint(int messageResId) {
        this.hintView.setText(messageResId);
        this.hintView.setVisibility(View.VISIBLE);
        removeCallbacks(this.hideHint);
        postDelayed(this.hideHint, 2000);
    }

    public CharSequence getHint() {
        return this.hintView.getVisibility() == View.VISIBLE ? this.hintView.getText() : null;
    }
}
