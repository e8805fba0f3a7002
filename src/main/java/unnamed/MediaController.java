package unnamed;

import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

/**
 * The play's button bar and media panel: each button (ink, laser pen, notes, exit) does what the
 * handler registered under its PlayConstants id does; the panel shows a slide's video over the
 * play, with the player of the slides' sound and video.
 */
public final class MediaController implements AutoDestroyActivity.OnDestroyListener {
    public final SparseArray<ToolbarClickListener> handlers = new SparseArray<ToolbarClickListener>();
    public final SlideMediaPlayer player = new SlideMediaPlayer();
    private View mediaBar;
    private View mediaPanel;

    /** The player of the slides' media, made when a slide plays one. */
    public static final class SlideMediaPlayer {
        private MediaPlayer mediaPlayer;

        public MediaPlayer get() {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            return this.mediaPlayer;
        }

        public void stop() {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
        }

        public void reset() {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }
    }

    public MediaController(View mediaBar, View mediaPanel) {
        this.mediaBar = mediaBar;
        this.mediaPanel = mediaPanel;
    }

    private static int buttonOf(int id) {
        if (id == PlayConstants.ID_INK_MODE) {
            return R.id.ppt_play_btn_ink;
        } else if (id == PlayConstants.ID_PEN_MODE) {
            return R.id.ppt_play_btn_laser;
        } else if (id == PlayConstants.ID_NOTE_MODE) {
            return R.id.ppt_play_btn_note;
        } else if (id == PlayConstants.ID_SHARE_CLICK) {
            return R.id.ppt_play_btn_exit;
        }
        return View.NO_ID;
    }

    /** The button of id does what handler does (one handler a button, the last one given). */
    public void register(int id, final ToolbarClickListener handler) {
        this.handlers.put(id, handler);
        View button = this.mediaBar.findViewById(buttonOf(id));
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.onClick(view);
                }
            });
        }
    }

    public boolean isPanelShown() {
        return this.mediaPanel != null && this.mediaPanel.getVisibility() == View.VISIBLE;
    }

    public void hideAll() {
        this.mediaPanel.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        this.player.reset();
        this.handlers.clear();
        this.mediaBar = null;
        this.mediaPanel = null;
    }
}
