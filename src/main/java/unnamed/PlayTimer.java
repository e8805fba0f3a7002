/*
 * Counts play time in milliseconds: a daemon timer ticks every second and, while isStart and
 * isRunning are both true, posts a message whose handler adds 1000 to elapsedTime.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public  final class PlayTimer {
    int elapsedTime = 0;
    boolean isRunning = false;
    boolean isStart = false;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so elapsedTime is only
     * changed on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            elapsedTime += 1000;
        }
    };
    private Timer mTimer;

    public PlayTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public final void run() {
                if (isStart && isRunning)
                    mHandler.sendMessage(new Message());
            }
        };
        mTimer = new Timer(true);
        mTimer.schedule(task, 0, 1000);
    }
}
