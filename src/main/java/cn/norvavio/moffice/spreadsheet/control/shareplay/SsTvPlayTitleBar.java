package cn.norvavio.moffice.spreadsheet.control.shareplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay.playtitlebar.TvMeetingBarPublic;

/**
 * The meeting bar over a spreadsheet projected to a TV: folded, it shows only the running time;
 * a tap on the time unfolds it with its buttons, and it folds again 5 s after the last activity.
 */
public class SsTvPlayTitleBar extends TvMeetingBarPublic {
    static final int HIDE_DELAY_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SsTvPlayTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHandler(handler);
    }

    /** Folds the bar to its time. */
    public void hide() {
        showing = false;
        handler.removeCallbacks(autoHide);
        setButtonsVisible(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** The bar folds and unfolds at once, never animated. */
    public boolean isAnimating() {
        return false;
    }

    public void resetHideTimer() {
        handler.removeCallbacks(autoHide);
        handler.postDelayed(autoHide, HIDE_DELAY_MS);
    }

    public void setTimeLayoutOnclick() {
        findViewById(R.id.tv_meeting_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showing = true;
                setButtonsVisible(View.VISIBLE);
                resetHideTimer();
            }
        });
    }

    private void setButtonsVisible(int visibility) {
        findViewById(R.id.tv_meeting_close).setVisibility(visibility);
        findViewById(R.id.tv_meeting_laser_pen).setVisibility(visibility);
    }
}
