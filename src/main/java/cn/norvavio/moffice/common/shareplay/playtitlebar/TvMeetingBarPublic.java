/*
 * Inflates the bar and wires the close and laser pen views to the caller's listeners. A stopwatch
 * runs on startTime, elapsed and running: start and stop pause and resume it, and reset zeroes it.
 * While it runs, the tick runnable redraws the time and reposts itself each second on the handler,
 * which setHandler must supply before start.
 */
package cn.norvavio.moffice.common.shareplay.playtitlebar;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.Locale;

/**
 * The bar over a document projected to a TV meeting: close, the laser pen, and the meeting's
 * running time (minutes and seconds), which ticks on the handler given while the meeting runs.
 */
public class TvMeetingBarPublic extends LinearLayout {
    private final View closeButton;
    private final View laserPenButton;
    private final TextView timeText;
    private Handler handler;
    /**
     * While running, the time shown is now minus startTime; while stopped, it is elapsed.
     */
    private long startTime;
    private long elapsed;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (TvMeetingBarPublic.this.running) {
                // Reposts only while running, so the loop ends once stop has cleared the flag.
                TvMeetingBarPublic.this.handler.postDelayed(this, 1000);
            }
        }
    };

    public TvMeetingBarPublic(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.public_tv_meeting_bar, this, true);
        this.closeButton = findViewById(R.id.tv_meeting_close);
        this.laserPenButton = findViewById(R.id.tv_meeting_laser_pen);
        this.timeText = (TextView) findViewById(R.id.tv_meeting_time);
        showTime();
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        this.closeButton.setOnClickListener(listener);
    }

    public void setOnLaserPenListener(View.OnClickListener listener) {
        this.laserPenButton.setOnClickListener(listener);
    }

    public void setLaserPenSelected(boolean selected) {
        this.laserPenButton.setSelected(selected);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Shows the bar with the time as it stands. */
    public void prepareShow() {
        setVisibility(View.VISIBLE);
        showTime();
    }

    public void start() {
        if (!this.running) {
            this.running = true;
            // Backdating the start by the time already counted makes a restart continue: with 90 s
            // counted, start shows 01:30 and goes on from there.
            this.startTime = SystemClock.elapsedRealtime() - this.elapsed;
            this.handler.post(this.tick);
        }
    }

    public void stop() {
        if (this.running) {
            this.elapsed = SystemClock.elapsedRealtime() - this.startTime;
            this.running = false;
            // Drops the pending tick so that no update runs after the stop.
            this.handler.removeCallbacks(this.tick);
        }
    }

    public void reset() {
        this.elapsed = 0;
        // Moving the base to now also zeroes a running clock, which keeps ticking from 00:00.
        this.startTime = SystemClock.elapsedRealtime();
        showTime();
    }

    private void showTime() {
        long millis = this.running ? SystemClock.elapsedRealtime() - this.startTime : this.elapsed;
        long seconds = millis / 1000;
        // Minutes are not wrapped into hours: 3725 s shows 62:05. Locale.US keeps the digits
        // ASCII.
        this.timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
